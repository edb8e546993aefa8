package com.example.animelist.ui.search

/**
 * ids are TMDB genre ids: 16 animation, 18 drama. ALL has none.
 */
enum class GenreFilter(val label: String, val ids: List<Int>) {
    ALL("Todos os g\u00eaneros", emptyList()),
    ANIMES("Animes", listOf(16)),
    DORAMAS("Doramas", listOf(18)),
    ANIMATION("Anima\u00e7\u00e3o", listOf(16)),
    DRAMA("Drama", listOf(18))
}
