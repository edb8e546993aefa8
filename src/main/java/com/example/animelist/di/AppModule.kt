package com.example.animelist.di

import android.content.Context
import androidx.room.Room
import com.example.animelist.data.MediaRepositoryImpl
import com.example.animelist.data.local.AppDatabase
import com.example.animelist.data.local.MIGRATION_1_2
import com.example.animelist.data.local.MIGRATION_2_3
import com.example.animelist.data.local.MIGRATION_3_4
import com.example.animelist.data.local.NotificationHistoryDao
import com.example.animelist.data.local.TvShowProgressDao
import com.example.animelist.data.local.WatchListDao
import com.example.animelist.data.local.WatchedEpisodeDao
import com.example.animelist.data.remote.TmdbApi
import com.example.animelist.domain.repository.MediaRepository
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * TMDB's address and key are settings: the system properties tmdb.base_url (TMDB's own URL when
 * unset) and tmdb.api_key.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "animelist_database")
            .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
            .build()

    @Provides
    @Singleton
    fun provideTmdbApi(): TmdbApi {
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        return Retrofit.Builder()
            .baseUrl(System.getProperty("tmdb.base_url", "https://api.themoviedb.org/3/"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(TmdbApi::class.java)
    }

    @Provides
    @Named("tmdb_api_key")
    fun provideTmdbApiKey(): String = System.getProperty("tmdb.api_key", "")

    @Provides
    fun provideWatchListDao(database: AppDatabase): WatchListDao = database.watchListDao()

    @Provides
    fun provideTvShowProgressDao(database: AppDatabase): TvShowProgressDao = database.tvShowProgressDao()

    @Provides
    fun provideWatchedEpisodeDao(database: AppDatabase): WatchedEpisodeDao = database.watchedEpisodeDao()

    @Provides
    fun provideNotificationHistoryDao(database: AppDatabase): NotificationHistoryDao = database.notificationHistoryDao()

    @Provides
    @Singleton
    fun provideMediaRepository(
        database: AppDatabase,
        tmdbApi: TmdbApi,
        watchListDao: WatchListDao,
        tvShowProgressDao: TvShowProgressDao,
        watchedEpisodeDao: WatchedEpisodeDao,
        notificationHistoryDao: NotificationHistoryDao,
        @Named("tmdb_api_key") apiKey: String
    ): MediaRepository = MediaRepositoryImpl(
        database, tmdbApi, watchListDao, tvShowProgressDao, watchedEpisodeDao, notificationHistoryDao, apiKey
    )
}
