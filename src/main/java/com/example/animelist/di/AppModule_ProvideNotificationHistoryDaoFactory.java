/*
 * Provides the NotificationHistoryDao by handing the AppDatabase to AppModule's
 * provideNotificationHistoryDao. get resolves the database provider on each call and passes the
 * result to the static method, which throws a NullPointerException if the module returns null.
 */
package com.example.animelist.di;

import com.example.animelist.data.local.AppDatabase;
import com.example.animelist.data.local.NotificationHistoryDao;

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
public final class AppModule_ProvideNotificationHistoryDaoFactory implements Factory<NotificationHistoryDao> {
  private final Provider<AppDatabase> databaseProvider;

  private AppModule_ProvideNotificationHistoryDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public NotificationHistoryDao get() {
    return provideNotificationHistoryDao(databaseProvider.get());
  }

  public static AppModule_ProvideNotificationHistoryDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    // Only stores the provider; the database is not requested until get is called.
    return new AppModule_ProvideNotificationHistoryDaoFactory(databaseProvider);
  }

  public static NotificationHistoryDao provideNotificationHistoryDao(AppDatabase database) {
    // The DAO is not cached here, so each get asks the module again.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNotificationHistoryDao(database));
  }
}
