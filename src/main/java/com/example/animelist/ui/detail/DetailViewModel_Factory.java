/*
 * Lets Dagger build DetailViewModel with its MediaRepository. The constructor is private, so
 * instances come only from create(), which stores the provider. newInstance() is the plain
 * constructor call that get() also uses once it has resolved a repository.
 */
package com.example.animelist.ui.detail;

import com.example.animelist.domain.repository.MediaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() builds a new DetailViewModel from the repository the provider returns at that moment.
 */
public final class DetailViewModel_Factory implements Factory<DetailViewModel> {
  /**
   * Kept unresolved, so no repository is asked for until get() runs; this factory caches nothing
   * between calls.
   */
  private final Provider<MediaRepository> repositoryProvider;

  private DetailViewModel_Factory(Provider<MediaRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DetailViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static DetailViewModel_Factory create(Provider<MediaRepository> repositoryProvider) {
    return new DetailViewModel_Factory(repositoryProvider);
  }

  public static DetailViewModel newInstance(MediaRepository repository) {
    return new DetailViewModel(repository);
  }
}
