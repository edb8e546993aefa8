package com.example.animelist.ui.backup;

/**
 * Holds the name of the {@code @LazyClassKey(BackupViewModel.class)} key of the binds entry.
 */
public final class BackupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must stay equal to BackupViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.example.animelist.ui.backup.BackupViewModel";

  static BackupViewModel keepFieldType;
}
