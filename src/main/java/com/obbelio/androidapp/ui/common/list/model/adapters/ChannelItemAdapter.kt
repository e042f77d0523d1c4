/*
 * Wraps a Channel as a list item, returning it unchanged from getItem and always reporting the
 * CHANNEL item type.
 */
package com.obbelio.androidapp.ui.common.list.model.adapters

import com.obbelio.android.data.api.model.Channel
import com.obbelio.androidapp.ui.common.list.model.BaseListItem
import com.obbelio.androidapp.ui.common.list.model.ChannelListItem

class ChannelItemAdapter(private val channel: Channel) : ChannelListItem {

    override fun getItem(): Channel {
        return channel
    }

    override fun getItemType(): BaseListItem.Type {
        return BaseListItem.Type.CHANNEL
    }

}
