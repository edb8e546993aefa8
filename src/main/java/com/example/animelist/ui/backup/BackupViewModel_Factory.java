/*
 * Builds a BackupViewModel for Dagger: get asks the held provider for a MediaRepository and passes
 * it to newInstance, which constructs a new view model on each call.
 */
package com.example.animelist.ui.backup;

import com.example.animelist.domain.repository.MediaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BackupViewModel_Factory implements Factory<BackupViewModel> {
  private final Provider<MediaRepository> repositoryProvider;

  /**
   * Private, so instances come only through create.
   */
  private BackupViewModel_Factory(Provider<MediaRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BackupViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static BackupViewModel_Factory create(Provider<MediaRepository> repositoryProvider) {
    return new BackupViewModel_Factory(repositoryProvider);
  }

  /**
   * Static path that skips the provider, for callers already holding a repository.
   */
  public static BackupViewModel newInstance(MediaRepository repository) {
    return new BackupViewModel(repository);
  }
}
