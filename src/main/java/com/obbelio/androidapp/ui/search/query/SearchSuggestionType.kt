/*
 * Kinds of suggestion row; each ordinal doubles as the adapter's RecyclerView view type.
 */
package com.obbelio.androidapp.ui.search.query

enum class SearchSuggestionType {
    MOST_RELEVANT_SUGGESTION,
    REGULAR_SUGGESTION,
    HISTORY_SUGGESTION
}
