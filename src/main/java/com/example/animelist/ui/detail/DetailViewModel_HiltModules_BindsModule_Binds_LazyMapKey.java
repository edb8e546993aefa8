package com.example.animelist.ui.detail;

/**
 * Holds the name of the {@code @LazyClassKey(DetailViewModel.class)} key of the binds entry.
 */
public final class DetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must stay equal to DetailViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.example.animelist.ui.detail.DetailViewModel";

  static DetailViewModel keepFieldType;
}
