package com.example.animelist.ui.home;

/**
 * Holds the name of the {@code @LazyClassKey(HomeViewModel.class)} key of the provided entry.
 */
public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must stay equal to HomeViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.example.animelist.ui.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
