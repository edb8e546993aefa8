/*
 * Lets Dagger build HomeViewModel with its MediaRepository. The constructor is private, so
 * instances come only from create(), which stores the provider. newInstance() is the plain
 * constructor call that get() also uses after resolving a repository.
 */
package com.example.animelist.ui.home;

import com.example.animelist.domain.repository.MediaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() builds a new HomeViewModel from the repository the provider returns at that moment.
 */
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Kept unresolved, so no repository is asked for until get() runs; nothing is cached between
   * calls.
   */
  private final Provider<MediaRepository> repositoryProvider;

  private HomeViewModel_Factory(Provider<MediaRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<MediaRepository> repositoryProvider) {
    return new HomeViewModel_Factory(repositoryProvider);
  }

  public static HomeViewModel newInstance(MediaRepository repository) {
    return new HomeViewModel(repository);
  }
}
