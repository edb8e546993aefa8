/*
 * Builds MediaRepositoryImpl objects for a Dagger graph from seven providers: the app database,
 * the TMDB API, four DAOs and an API key string. The static create method only stores the
 * providers. Each get call then asks every provider once, in constructor argument order, and hands
 * the results to newInstance, which calls the constructor. Nothing is cached in this class, so
 * every get builds a new repository.
 */
package com.example.animelist.data;

import com.example.animelist.data.local.AppDatabase;
import com.example.animelist.data.local.NotificationHistoryDao;
import com.example.animelist.data.local.TvShowProgressDao;
import com.example.animelist.data.local.WatchListDao;
import com.example.animelist.data.local.WatchedEpisodeDao;
import com.example.animelist.data.remote.TmdbApi;

import dagger.internal.Factory;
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
public final class MediaRepositoryImpl_Factory implements Factory<MediaRepositoryImpl> {
  // Providers are held here, not their values, so nothing is looked up until get runs.
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<TmdbApi> tmdbApiProvider;

  private final Provider<WatchListDao> watchListDaoProvider;

  private final Provider<TvShowProgressDao> tvShowProgressDaoProvider;

  private final Provider<WatchedEpisodeDao> watchedEpisodeDaoProvider;

  private final Provider<NotificationHistoryDao> notificationHistoryDaoProvider;

  private final Provider<String> apiKeyProvider;

  // Private, so instances come only through create; adding a dependency means changing this list,
  // create, get and newInstance together.
  private MediaRepositoryImpl_Factory(Provider<AppDatabase> databaseProvider,
      Provider<TmdbApi> tmdbApiProvider, Provider<WatchListDao> watchListDaoProvider,
      Provider<TvShowProgressDao> tvShowProgressDaoProvider,
      Provider<WatchedEpisodeDao> watchedEpisodeDaoProvider,
      Provider<NotificationHistoryDao> notificationHistoryDaoProvider,
      Provider<String> apiKeyProvider) {
    this.databaseProvider = databaseProvider;
    this.tmdbApiProvider = tmdbApiProvider;
    this.watchListDaoProvider = watchListDaoProvider;
    this.tvShowProgressDaoProvider = tvShowProgressDaoProvider;
    this.watchedEpisodeDaoProvider = watchedEpisodeDaoProvider;
    this.notificationHistoryDaoProvider = notificationHistoryDaoProvider;
    this.apiKeyProvider = apiKeyProvider;
  }

  @Override
  public MediaRepositoryImpl get() {
    // Providers are called left to right on every get; if one throws, no repository is built and
    // the later providers are not asked.
    return newInstance(databaseProvider.get(), tmdbApiProvider.get(), watchListDaoProvider.get(), tvShowProgressDaoProvider.get(), watchedEpisodeDaoProvider.get(), notificationHistoryDaoProvider.get(), apiKeyProvider.get());
  }

  public static MediaRepositoryImpl_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<TmdbApi> tmdbApiProvider, Provider<WatchListDao> watchListDaoProvider,
      Provider<TvShowProgressDao> tvShowProgressDaoProvider,
      Provider<WatchedEpisodeDao> watchedEpisodeDaoProvider,
      Provider<NotificationHistoryDao> notificationHistoryDaoProvider,
      Provider<String> apiKeyProvider) {
    return new MediaRepositoryImpl_Factory(databaseProvider, tmdbApiProvider, watchListDaoProvider, tvShowProgressDaoProvider, watchedEpisodeDaoProvider, notificationHistoryDaoProvider, apiKeyProvider);
  }

  public static MediaRepositoryImpl newInstance(AppDatabase database, TmdbApi tmdbApi,
      WatchListDao watchListDao, TvShowProgressDao tvShowProgressDao,
      WatchedEpisodeDao watchedEpisodeDao, NotificationHistoryDao notificationHistoryDao,
      String apiKey) {
    // Passes the arguments through unchanged with no null check, so a null dependency reaches the
    // constructor as is.
    return new MediaRepositoryImpl(database, tmdbApi, watchListDao, tvShowProgressDao, watchedEpisodeDao, notificationHistoryDao, apiKey);
  }
}
