package com.obbelio.androidapp.ui.common.list.cards

import android.view.ViewGroup

import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem

/**
 * Defines VH for views of channels tab fragment
 * First type - List(Channel, List(AssetItem))
 * Second type - List(Channel)
 */
class ChannelsBindingStrategy(private val isEmbeddedListNeed: Boolean) : BindingStrategy() {

    /**
     * Only CHANNEL items get a channel card. Every other type, and null, becomes EMPTY_CARD.
     */
    override fun getType(listItem: ULItem?): Int {
        when (listItem?.itemType) {
            ULItem.Type.CHANNEL -> return CHANNEL_CARD
            else -> {}
        }
        return EMPTY_CARD
    }

    override fun onBind(parent: ViewGroup, type: Int) = when (type) {
        // isEmbeddedListNeed picks the card with the asset row over the simplified one.
        CHANNEL_CARD -> if (isEmbeddedListNeed) ChannelCardVH(parent) else ChannelSimplifiedCardVH(parent)
        else -> EmptyCardVH(parent)
    }
}
