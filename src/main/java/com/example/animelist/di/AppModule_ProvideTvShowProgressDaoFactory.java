/*
 * Provides the TvShowProgressDao by passing the AppDatabase from its one provider to AppModule's
 * provideTvShowProgressDao. Each get call resolves the database again and routes it through the
 * static method, which rejects a null DAO with a NullPointerException.
 */
package com.example.animelist.di;

import com.example.animelist.data.local.AppDatabase;
import com.example.animelist.data.local.TvShowProgressDao;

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
public final class AppModule_ProvideTvShowProgressDaoFactory implements Factory<TvShowProgressDao> {
  private final Provider<AppDatabase> databaseProvider;

  // Private, so the factory is built only through create, which stores the provider without
  // resolving it.
  private AppModule_ProvideTvShowProgressDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TvShowProgressDao get() {
    return provideTvShowProgressDao(databaseProvider.get());
  }

  public static AppModule_ProvideTvShowProgressDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideTvShowProgressDaoFactory(databaseProvider);
  }

  public static TvShowProgressDao provideTvShowProgressDao(AppDatabase database) {
    // The null check covers only the returned DAO, not the database argument.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTvShowProgressDao(database));
  }
}
