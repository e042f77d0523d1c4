/*
 * Data class event bundling a channel id with optional title, short and detailed descriptions and
 * statistics; only the id is non-null.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.android.data.api.model.Channel

data class ChannelSelectEvent(
    val channelId: String,
    val channelTitle: String?,
    val channelDescriptionShort: String?,
    val channelDescriptionDetailed: String?,
    val channelStatistics: Channel.Statistics?
)
