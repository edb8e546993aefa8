package com.example.animelist;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.example.animelist.data.local.AppDatabase;
import com.example.animelist.data.remote.TmdbApi;
import com.example.animelist.di.AppModule_ProvideAppDatabaseFactory;
import com.example.animelist.di.AppModule_ProvideMediaRepositoryFactory;
import com.example.animelist.di.AppModule_ProvideNotificationHistoryDaoFactory;
import com.example.animelist.di.AppModule_ProvideTmdbApiFactory;
import com.example.animelist.di.AppModule_ProvideTmdbApiKeyFactory;
import com.example.animelist.di.AppModule_ProvideTvShowProgressDaoFactory;
import com.example.animelist.di.AppModule_ProvideWatchListDaoFactory;
import com.example.animelist.di.AppModule_ProvideWatchedEpisodeDaoFactory;
import com.example.animelist.domain.repository.MediaRepository;
import com.example.animelist.ui.backup.BackupViewModel;
import com.example.animelist.ui.backup.BackupViewModel_Factory;
import com.example.animelist.ui.backup.BackupViewModel_HiltModules;
import com.example.animelist.ui.backup.BackupViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.example.animelist.ui.backup.BackupViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.example.animelist.ui.detail.DetailViewModel;
import com.example.animelist.ui.detail.DetailViewModel_Factory;
import com.example.animelist.ui.detail.DetailViewModel_HiltModules;
import com.example.animelist.ui.detail.DetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.example.animelist.ui.detail.DetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.example.animelist.ui.home.HomeViewModel;
import com.example.animelist.ui.home.HomeViewModel_Factory;
import com.example.animelist.ui.home.HomeViewModel_HiltModules;
import com.example.animelist.ui.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.example.animelist.ui.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.example.animelist.ui.search.SearchViewModel;
import com.example.animelist.ui.search.SearchViewModel_Factory;
import com.example.animelist.ui.search.SearchViewModel_HiltModules;
import com.example.animelist.ui.search.SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.example.animelist.ui.search.SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.example.animelist.worker.DailyReminderWorker;
import com.example.animelist.worker.MediaUpdateWorker;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;

/**
 * The app's Hilt components, singleton, activity-retained, activity and view-model, each a nested
 * class built by its builder. Singleton bindings (database, TMDB API, repository) are made once,
 * through the AppModule factories; each view model is made anew through its factory.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerAnimeListApplication_HiltComponents_SingletonC {
  private DaggerAnimeListApplication_HiltComponents_SingletonC() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public SingletonComponent build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  private static final class SingletonCImpl implements SingletonComponent, GeneratedComponent,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      DailyReminderWorker.DailyReminderWorkerEntryPoint, MediaUpdateWorker.MediaUpdateWorkerEntryPoint {
    private final Provider<AppDatabase> provideAppDatabaseProvider;

    private final Provider<TmdbApi> provideTmdbApiProvider;

    private final Provider<MediaRepository> provideMediaRepositoryProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModule) {
      this.provideAppDatabaseProvider = DoubleCheck.provider(AppModule_ProvideAppDatabaseFactory.create(ApplicationContextModule_ProvideContextFactory.create(applicationContextModule)));
      this.provideTmdbApiProvider = DoubleCheck.provider(AppModule_ProvideTmdbApiFactory.create());
      this.provideMediaRepositoryProvider = DoubleCheck.provider(AppModule_ProvideMediaRepositoryFactory.create(provideAppDatabaseProvider, provideTmdbApiProvider, AppModule_ProvideWatchListDaoFactory.create(provideAppDatabaseProvider), AppModule_ProvideTvShowProgressDaoFactory.create(provideAppDatabaseProvider), AppModule_ProvideWatchedEpisodeDaoFactory.create(provideAppDatabaseProvider), AppModule_ProvideNotificationHistoryDaoFactory.create(provideAppDatabaseProvider), AppModule_ProvideTmdbApiKeyFactory.create()));
    }

    // Serves both workers' entry points.
    @Override
    public MediaRepository getMediaRepository() {
      return provideMediaRepositoryProvider.get();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(this);
    }
  }

  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    // Nothing in the app's graph asks for the SavedStateHandleHolder, so it is not kept.
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  private static final class ActivityRetainedCImpl implements ActivityRetainedComponent, GeneratedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    private final SingletonCImpl singletonCImpl;

    private final Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private ActivityCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      return new ActivityCImpl(singletonCImpl);
    }
  }

  private static final class ActivityCImpl implements ActivityComponent, GeneratedComponent,
      DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
    private final SingletonCImpl singletonCImpl;

    private ActivityCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl));
    }

    // The classes that Hilt's factory creates, keyed by class name.
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.of(MapBuilder.<String, Boolean>newMapBuilder(4)
          .put(BackupViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BackupViewModel_HiltModules.KeyModule.provide())
          .put(DetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DetailViewModel_HiltModules.KeyModule.provide())
          .put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide())
          .put(SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchViewModel_HiltModules.KeyModule.provide())
          .build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl);
    }
  }

  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    // No view model takes a SavedStateHandle or the ViewModelLifecycle, so neither is kept.
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      return new ViewModelCImpl(singletonCImpl);
    }
  }

  private static final class ViewModelCImpl implements ViewModelComponent, GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    private final Provider<BackupViewModel> backupViewModelProvider;

    private final Provider<DetailViewModel> detailViewModelProvider;

    private final Provider<HomeViewModel> homeViewModelProvider;

    private final Provider<SearchViewModel> searchViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl) {
      this.backupViewModelProvider = BackupViewModel_Factory.create(singletonCImpl.provideMediaRepositoryProvider);
      this.detailViewModelProvider = DetailViewModel_Factory.create(singletonCImpl.provideMediaRepositoryProvider);
      this.homeViewModelProvider = HomeViewModel_Factory.create(singletonCImpl.provideMediaRepositoryProvider);
      this.searchViewModelProvider = SearchViewModel_Factory.create(singletonCImpl.provideMediaRepositoryProvider);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(4)
          .put(BackupViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) backupViewModelProvider)
          .put(DetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) detailViewModelProvider)
          .put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) homeViewModelProvider)
          .put(SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, (Provider) searchViewModelProvider)
          .build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }
  }
}
