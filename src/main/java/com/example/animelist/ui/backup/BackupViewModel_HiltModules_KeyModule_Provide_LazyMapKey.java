package com.example.animelist.ui.backup;

/**
 * Holds the name of the {@code @LazyClassKey(BackupViewModel.class)} key of the provided entry.
 */
public final class BackupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must stay equal to BackupViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.example.animelist.ui.backup.BackupViewModel";

  static BackupViewModel keepFieldType;
}
