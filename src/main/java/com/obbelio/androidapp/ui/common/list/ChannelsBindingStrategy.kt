/*
 * Implements BindingStrategy for channel lists. getType maps each item to a view type id, and
 * create turns that id into a view holder. CHANNEL items map to 7 and get a full or simplified
 * channel card, chosen by the constructor flag. Every other case maps to an empty card.
 */
package com.obbelio.androidapp.ui.common.list

import android.view.ViewGroup

import com.obbelio.androidapp.ui.common.list.cards.BaseListViewHolder
import com.obbelio.androidapp.ui.common.list.cards.ChannelCardViewHolder
import com.obbelio.androidapp.ui.common.list.cards.ChannelSimplifiedCardViewHolder
import com.obbelio.androidapp.ui.common.list.cards.EmptyCardViewHolder
import com.obbelio.androidapp.ui.common.list.model.BaseListItem

/**
 * Binding strategy for list with [BaseListItem.Type.CHANNEL] items.
 *
 * @param isEmbeddedListNeed - determines either to make a [ChannelCardViewHolder] (if true) or
 * [ChannelSimplifiedCardViewHolder] (if false).
 */
class ChannelsBindingStrategy(private val isEmbeddedListNeed: Boolean) : BindingStrategy {

    // 7 - channel card, 6 - empty card
    override fun getType(item: BaseListItem?): Int {
        // A null item maps to empty card type 6, so create never receives an unhandled type for
        // it.
        if (item == null) return 6
        // Only CHANNEL items get type 7; any other itemType falls back to 6.
        val type = when (item.itemType) {
            BaseListItem.Type.CHANNEL -> 7
            else -> 6
        }
        return type
    }

    override fun create(parent: ViewGroup, type: Int): BaseListViewHolder<*> {
        // Any type other than 7, including unexpected values, yields an EmptyCardViewHolder
        // instead of throwing.
        val holder = when (type) {
            // For type 7, a true flag gives the full ChannelCardViewHolder and a false flag gives
            // the simplified one.
            7 ->
                if (isEmbeddedListNeed)
                    ChannelCardViewHolder(parent)
                else
                    ChannelSimplifiedCardViewHolder(parent)

            else -> EmptyCardViewHolder(parent)
        }
        return holder
    }
}
