/*
 * Obtains the WatchListDao from AppModule's provideWatchListDao, given the AppDatabase. get asks
 * the database provider once per call and passes the result to the static method, where a null
 * return from the module raises a NullPointerException.
 */
package com.example.animelist.di;

import com.example.animelist.data.local.AppDatabase;
import com.example.animelist.data.local.WatchListDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class AppModule_ProvideWatchListDaoFactory implements Factory<WatchListDao> {
  private final Provider<AppDatabase> databaseProvider;

  private AppModule_ProvideWatchListDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WatchListDao get() {
    // No DAO is kept between calls; each get goes back to the module.
    return provideWatchListDao(databaseProvider.get());
  }

  public static AppModule_ProvideWatchListDaoFactory create(Provider<AppDatabase> databaseProvider) {
    // Only wraps the provider, so building the factory does not request the database.
    return new AppModule_ProvideWatchListDaoFactory(databaseProvider);
  }

  public static WatchListDao provideWatchListDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideWatchListDao(database));
  }
}
