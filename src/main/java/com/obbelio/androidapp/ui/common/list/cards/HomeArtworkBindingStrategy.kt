/*
 * Picks a card holder for home rows: getType turns an item into a view type code, and onBind
 * builds the matching holder for that code.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.view.ViewGroup

import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem

class HomeArtworkBindingStrategy : BindingStrategy() {


    override fun getType(listItem: ULItem?): Int {

        // -2: Hulu series card, -1: artwork card
        return when {
            listItem == null                             -> EMPTY_CARD
            listItem.itemType == ULItem.Type.HULU_SERIES -> -2
            else                                         -> -1
        }


    }

    /**
     * Any code other than -2 or -1, EMPTY_CARD included, yields an EmptyCardVH.
     */
    override fun onBind(parent: ViewGroup, type: Int): BaseListVH<*> {
        return when (type) {
            -2    -> HuluBindingStrategy.HuluSeriesHomeItemVH(parent)
            -1    -> HomeArtworkCardVH<ULContentItem>(parent)
            else  -> EmptyCardVH(parent)
        }
    }


}
