package com.example.animelist.ui.search;

/**
 * Holds the name of the {@code @LazyClassKey(SearchViewModel.class)} key of the binds entry.
 */
public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must stay equal to SearchViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.example.animelist.ui.search.SearchViewModel";

  static SearchViewModel keepFieldType;
}
