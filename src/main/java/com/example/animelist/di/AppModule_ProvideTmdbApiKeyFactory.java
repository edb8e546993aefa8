/*
 * Supplies the TMDB API key string from AppModule; it needs no dependencies, and a null key from
 * the module makes each lookup throw a NullPointerException.
 */
package com.example.animelist.di;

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
public final class AppModule_ProvideTmdbApiKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideTmdbApiKey();
  }

  public static AppModule_ProvideTmdbApiKeyFactory create() {
    // Every create call returns the same instance, built lazily when the nested holder class is
    // first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static String provideTmdbApiKey() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTmdbApiKey());
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideTmdbApiKeyFactory INSTANCE = new AppModule_ProvideTmdbApiKeyFactory();
  }
}
