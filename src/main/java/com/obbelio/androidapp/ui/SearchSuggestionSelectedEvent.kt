/*
 * Pairs a chosen search suggestion with its suggestion type.
 */
package com.obbelio.androidapp.ui

import com.obbelio.androidapp.ui.search.query.SearchSuggestion
import com.obbelio.androidapp.ui.search.query.SearchSuggestionType

class SearchSuggestionSelectedEvent(
        val suggestion: SearchSuggestion,
        val type: SearchSuggestionType
)
