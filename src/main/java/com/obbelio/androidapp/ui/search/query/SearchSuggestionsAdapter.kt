/*
 * Feeds SearchSuggestion rows to a RecyclerView, using each item's SearchSuggestionType ordinal as
 * its view type, so each holder serves one type. updateItems replaces the whole list and triggers
 * a full rebind, and recycling a holder unregisters it from EventBus.
 */
package com.obbelio.androidapp.ui.search.query

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import java.util.LinkedList

class SearchSuggestionsAdapter : RecyclerView.Adapter<SearchSuggestionViewHolder>() {

    val items = LinkedList<SearchSuggestion>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchSuggestionViewHolder {
        // Reverses getItemViewType: for example, view type 2 maps back to HISTORY_SUGGESTION.
        return SearchSuggestionViewHolder(parent, SearchSuggestionType.values()[viewType])
    }


    override fun onBindViewHolder(holder: SearchSuggestionViewHolder, position: Int) {
        holder?.let {
            val item = items[position]
            it.bind(item)
        }
    }


    override fun onViewRecycled(holder: SearchSuggestionViewHolder) {
        holder?.unBind()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].suggestionType.ordinal
    }

    fun updateItems(items: List<SearchSuggestion>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

}
