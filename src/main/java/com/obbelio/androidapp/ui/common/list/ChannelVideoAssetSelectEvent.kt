/*
 * Wraps one Channel.VideoAssetMetadata in a data class, which gives value equality.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.android.data.api.model.Channel

data class ChannelVideoAssetSelectEvent(
    val videoAssetMetadata: Channel.VideoAssetMetadata
)
