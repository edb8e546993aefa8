package com.example.animelist.ui.search

/**
 * label is the user-facing text; ALL applies no media-type filter.
 */
enum class SearchFilter(val label: String) {
    ALL("Todos"),
    MOVIES("Filmes"),
    SERIES("S\u00e9ries")
}
