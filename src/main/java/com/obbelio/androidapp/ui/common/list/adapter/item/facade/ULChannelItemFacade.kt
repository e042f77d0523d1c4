/*
 * Adapts a Channel to ULChannelItem by returning the wrapped channel as its item and always
 * reporting the CHANNEL type.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item.facade

import com.obbelio.android.data.api.model.Channel
import com.obbelio.androidapp.ui.common.list.adapter.item.ULChannelItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem

class ULChannelItemFacade(private val channel: Channel) : ULChannelItem {

    override val item: Channel
        get() = channel

    override fun getItemType(): ULItem.Type
        = ULItem.Type.CHANNEL

}
