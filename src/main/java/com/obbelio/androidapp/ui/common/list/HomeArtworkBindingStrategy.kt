/*
 * Implements BindingStrategy for home artwork lists. Every non-null item becomes an artwork card,
 * whatever its item type. A null item becomes an empty card.
 */
package com.obbelio.androidapp.ui.common.list

import android.view.ViewGroup

import com.obbelio.androidapp.ui.common.list.cards.BaseListViewHolder
import com.obbelio.androidapp.ui.common.list.cards.EmptyCardViewHolder
import com.obbelio.androidapp.ui.common.list.cards.HomeArtworkCardViewHolder
import com.obbelio.androidapp.ui.common.list.model.BaseListItem
import com.obbelio.androidapp.ui.common.list.model.ContentItem

class HomeArtworkBindingStrategy : BindingStrategy {

    // -1 - artwork card, 6 - empty card
    override fun getType(item: BaseListItem?): Int {
        // Any non-null item yields -1 without checking itemType; null yields 6.
        return item?.let { -1 } ?: 6
    }

    override fun create(parent: ViewGroup, type: Int): BaseListViewHolder<*> {
        // Types other than -1 and 6 throw IllegalArgumentException, so any new id returned by
        // getType needs a matching branch here.
        return when (type) {
            -1 -> HomeArtworkCardViewHolder<ContentItem>(parent)
            6 -> EmptyCardViewHolder(parent)
            else -> throw IllegalArgumentException("Unknown type")
        }
    }
}
