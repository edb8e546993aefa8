package com.example.animelist.di;

import com.example.animelist.data.remote.TmdbApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class AppModule_ProvideTmdbApiFactory implements Factory<TmdbApi> {
  @Override
  public TmdbApi get() {
    return provideTmdbApi();
  }

  public static AppModule_ProvideTmdbApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TmdbApi provideTmdbApi() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTmdbApi());
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideTmdbApiFactory INSTANCE = new AppModule_ProvideTmdbApiFactory();
  }
}
