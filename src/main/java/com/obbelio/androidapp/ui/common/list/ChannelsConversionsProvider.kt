/*
 * Supplies a single conversion from Channel to ULChannelItemFacade, keyed by Channel::class.java.
 * The list is built in init when the object is first accessed.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.android.data.api.model.Channel
import com.obbelio.androidapp.ui.common.list.adapter.item.ULChannelItem
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULChannelItemFacade

internal object ChannelsConversionsProvider {
    val conversions: ArrayList<ContentListItemConversion<*, *>>

    init {
        conversions = ArrayList()
        conversions.add(object : ContentListItemConversion<Channel, ULChannelItem> {

            override val clazz: Class<Channel>
                get() = Channel::class.java

            // The facade satisfies the declared ULChannelItem result type, which Kotlin allows
            // only for a subtype.
            override fun convert(item: Channel): ULChannelItemFacade {
                return ULChannelItemFacade(item)
            }
        })
    }
}
