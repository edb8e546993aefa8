/*
 * Media-type filter choices, each carrying its Portuguese label for display.
 */
package com.example.animelist.ui.home

enum class CollectionTypeFilter(val displayName: String) {
    ALL("Todos"),
    MOVIES("Filmes"),
    SERIES("S\u00e9ries")
}
