/*
 * Adds lookups over the channel rows of an updatable list adapter: each scan walks positions 0
 * until itemCount in mItems and only inspects ULChannelItemFacade entries, skipping every other
 * item kind.
 */
package com.obbelio.androidapp.ui.common.list.adapter

import com.obbelio.android.data.api.model.Channel
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULChannelItemFacade
import com.obbelio.androidapp.ui.common.list.cards.ChannelsBindingStrategy

class ChannelsULAdapter(channels: ContentList<Channel, ULItem>, isEmbeddedListNeed: Boolean)
    : UpdatableListAdapter(channels, ChannelsBindingStrategy(isEmbeddedListNeed)) {

    /**
     * Returns the first channel whose id equals channelId parsed as an integer, or null when none
     * matches; a non-numeric channelId makes Integer.valueOf throw NumberFormatException.
     */
    fun findChannelById(channelId: String): Channel? {
        var result: Channel? = null
        for (i in 0 until itemCount) {
            val item = mItems[i]
            if (item is ULChannelItemFacade) {
                val itemId = item.item.id
                if (itemId == Integer.valueOf(channelId)) {
                    result = item.item
                    break
                }
            }
        }
        return result
    }

    fun isFollowedAnyChannel():Boolean {
        var isFollowed = false
        for(i in 0 until itemCount) {
            val item = mItems[i]
            if (item is ULChannelItemFacade) {
                // Overwritten per channel row, but the loop stops on the first true, so false
                // means no row is followed or the list is empty.
                isFollowed = item.item.statistics.isFollowed
                if (isFollowed)
                    break
            }
        }
        return isFollowed
    }
}
