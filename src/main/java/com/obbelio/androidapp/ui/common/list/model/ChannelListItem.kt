/*
 * List item contract exposing the wrapped Channel alongside the BaseListItem members.
 */
package com.obbelio.androidapp.ui.common.list.model

import com.obbelio.android.data.api.model.Channel

interface ChannelListItem : BaseListItem {
    fun getItem(): Channel
}
