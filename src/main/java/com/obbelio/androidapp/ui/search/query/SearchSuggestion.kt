/*
 * Models one search-suggestion row as a sealed hierarchy whose base holds the row's
 * SearchSuggestionType and display title, which the view holder and adapter read for icon choice
 * and view type. createSuggestion maps a HuluSeries or Content item onto the matching subclass and
 * returns null for any other item; history entries are built directly through their constructor.
 */
package com.obbelio.androidapp.ui.search.query

import com.obbelio.android.data.api.model.Content
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.api.model.HuluSeries

sealed class SearchSuggestion(val suggestionType: SearchSuggestionType, val suggestionTitle: String) {
    class SearchSuggestionContent constructor(
            val type: SearchSuggestionType, val title: String,
            val originId: String?, val contentType: ContentType?) : SearchSuggestion(type, title)

    class SearchSuggestionHulu constructor(
            val type: SearchSuggestionType, val title: String,
            val id: String, val artworkUrl: String?) : SearchSuggestion(type, title)

    class SearchSuggestionHistory constructor(
            val type: SearchSuggestionType, val query: String) : SearchSuggestion(type, query)

    companion object CREATOR {

        @JvmStatic
        fun createSuggestion(type: SearchSuggestionType, item: Any?): SearchSuggestion? {
            return when (item) {
                is HuluSeries -> {
                    SearchSuggestionHulu(type, item.title, item.id, item.artworkUrl)
                }
                is Content -> {
                    // Content.title is asserted non-null, so a Content with a null title throws
                    // rather than yielding null.
                    SearchSuggestionContent(type, item.title!!, item.originId, item.contentType)
                }
                else -> {
                    null
                }
            }
        }
    }


}
