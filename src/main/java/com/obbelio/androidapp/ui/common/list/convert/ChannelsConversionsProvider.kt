/*
 * Supplies a one-element list of conversions that wraps an API Channel in a ChannelItemAdapter,
 * with getClazz naming Channel as the source class.
 */
package com.obbelio.androidapp.ui.common.list.convert

import com.obbelio.android.data.api.model.Channel
import com.obbelio.androidapp.ui.common.list.model.ChannelListItem
import com.obbelio.androidapp.ui.common.list.model.adapters.ChannelItemAdapter

object ChannelsConversionsProvider {
    val conversions = ArrayList<Conversion<*, *>>().apply {
        add(object : Conversion<Channel, ChannelListItem> {
            override fun getClazz(): Class<Channel> {
                return Channel::class.java
            }

            // Each call builds a new wrapper, so no adapter instance is shared between converted
            // channels.
            override fun convert(channel: Channel): ChannelItemAdapter {
                return ChannelItemAdapter(channel)
            }
        })
    }
}
