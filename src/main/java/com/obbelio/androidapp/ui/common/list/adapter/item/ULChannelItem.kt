/*
 * Marks a list item that carries a Channel through its item property.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item

import com.obbelio.android.data.api.model.Channel

interface ULChannelItem : ULItem {

    val item: Channel
}
