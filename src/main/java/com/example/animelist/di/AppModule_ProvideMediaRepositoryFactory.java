/*
 * Supplies the MediaRepository interface by forwarding to the provideMediaRepository method of the
 * AppModule object reached through AppModule.INSTANCE. It takes the same seven dependencies as the
 * repository implementation's own factory. The static create method stores their providers, and
 * get resolves each one once and calls the static provideMediaRepository, which forwards to the
 * module and rejects a null result. Which implementation callers receive is decided by the module
 * method, not here, and no result is cached in this class.
 */
package com.example.animelist.di;

import com.example.animelist.data.local.AppDatabase;
import com.example.animelist.data.local.NotificationHistoryDao;
import com.example.animelist.data.local.TvShowProgressDao;
import com.example.animelist.data.local.WatchListDao;
import com.example.animelist.data.local.WatchedEpisodeDao;
import com.example.animelist.data.remote.TmdbApi;
import com.example.animelist.domain.repository.MediaRepository;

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
public final class AppModule_ProvideMediaRepositoryFactory implements Factory<MediaRepository> {
  // Each field mirrors one parameter of the module method, and that order is kept through create,
  // the constructor, get and the static call.
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<TmdbApi> tmdbApiProvider;

  private final Provider<WatchListDao> watchListDaoProvider;

  private final Provider<TvShowProgressDao> tvShowProgressDaoProvider;

  private final Provider<WatchedEpisodeDao> watchedEpisodeDaoProvider;

  private final Provider<NotificationHistoryDao> notificationHistoryDaoProvider;

  private final Provider<String> apiKeyProvider;

  private AppModule_ProvideMediaRepositoryFactory(Provider<AppDatabase> databaseProvider,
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
  public MediaRepository get() {
    // Resolves all seven providers on every call, left to right; an exception from any of them
    // stops the chain before the module is invoked.
    return provideMediaRepository(databaseProvider.get(), tmdbApiProvider.get(), watchListDaoProvider.get(), tvShowProgressDaoProvider.get(), watchedEpisodeDaoProvider.get(), notificationHistoryDaoProvider.get(), apiKeyProvider.get());
  }

  public static AppModule_ProvideMediaRepositoryFactory create(
      Provider<AppDatabase> databaseProvider, Provider<TmdbApi> tmdbApiProvider,
      Provider<WatchListDao> watchListDaoProvider,
      Provider<TvShowProgressDao> tvShowProgressDaoProvider,
      Provider<WatchedEpisodeDao> watchedEpisodeDaoProvider,
      Provider<NotificationHistoryDao> notificationHistoryDaoProvider,
      Provider<String> apiKeyProvider) {
    return new AppModule_ProvideMediaRepositoryFactory(databaseProvider, tmdbApiProvider, watchListDaoProvider, tvShowProgressDaoProvider, watchedEpisodeDaoProvider, notificationHistoryDaoProvider, apiKeyProvider);
  }

  public static MediaRepository provideMediaRepository(AppDatabase database, TmdbApi tmdbApi,
      WatchListDao watchListDao, TvShowProgressDao tvShowProgressDao,
      WatchedEpisodeDao watchedEpisodeDao, NotificationHistoryDao notificationHistoryDao,
      String apiKey) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers of get never receive a null repository; the arguments themselves are passed on
    // without checks.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMediaRepository(database, tmdbApi, watchListDao, tvShowProgressDao, watchedEpisodeDao, notificationHistoryDao, apiKey));
  }
}
