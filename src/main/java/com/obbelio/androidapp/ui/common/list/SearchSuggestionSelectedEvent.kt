/*
 * Pairs a chosen search suggestion with its type; equality is by identity, not fields.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.androidapp.ui.search.query.SearchSuggestion
import com.obbelio.androidapp.ui.search.query.SearchSuggestionType

class SearchSuggestionSelectedEvent(val suggestion: SearchSuggestion, val type: SearchSuggestionType)
