/*
 * Lets Dagger build SearchViewModel with its MediaRepository. The constructor is private, so
 * instances come only from create(), which stores the provider. newInstance() is the plain
 * constructor call that get() also uses once it has a repository.
 */
package com.example.animelist.ui.search;

import com.example.animelist.domain.repository.MediaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() builds a new SearchViewModel from the repository the provider returns at that moment.
 */
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  /**
   * Kept unresolved, so no repository is asked for until get() runs; nothing is cached between
   * calls.
   */
  private final Provider<MediaRepository> repositoryProvider;

  private SearchViewModel_Factory(Provider<MediaRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<MediaRepository> repositoryProvider) {
    return new SearchViewModel_Factory(repositoryProvider);
  }

  public static SearchViewModel newInstance(MediaRepository repository) {
    return new SearchViewModel(repository);
  }
}
