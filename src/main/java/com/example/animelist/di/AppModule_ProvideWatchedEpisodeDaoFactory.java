/*
 * Supplies the WatchedEpisodeDao by handing the AppDatabase to AppModule's
 * provideWatchedEpisodeDao. get resolves the single database provider on each call. The static
 * method then forwards to the module and throws a NullPointerException if it returns null.
 */
package com.example.animelist.di;

import com.example.animelist.data.local.AppDatabase;
import com.example.animelist.data.local.WatchedEpisodeDao;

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
public final class AppModule_ProvideWatchedEpisodeDaoFactory implements Factory<WatchedEpisodeDao> {
  // The only dependency, kept as a provider so the database is looked up lazily, once per get.
  private final Provider<AppDatabase> databaseProvider;

  private AppModule_ProvideWatchedEpisodeDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WatchedEpisodeDao get() {
    return provideWatchedEpisodeDao(databaseProvider.get());
  }

  public static AppModule_ProvideWatchedEpisodeDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideWatchedEpisodeDaoFactory(databaseProvider);
  }

  public static WatchedEpisodeDao provideWatchedEpisodeDao(AppDatabase database) {
    // Static, so the DAO can be obtained from a database already in hand without going through any
    // provider.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideWatchedEpisodeDao(database));
  }
}
