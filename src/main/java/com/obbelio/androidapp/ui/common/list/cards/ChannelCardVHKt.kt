/*
 * Top-level helpers that turn card taps into EventBus posts; the JvmName keeps the generated class
 * name ChannelCardVHKt for Java callers.
 */
@file:JvmName("ChannelCardVHKt")

package com.obbelio.androidapp.ui.common.list.cards

import android.text.TextUtils

import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.data.api.model.Channel
import com.obbelio.androidapp.ui.ChannelFollowEvent
import com.obbelio.androidapp.ui.ChannelSelectEvent

fun sendChannelFollowEvent(channelId: String?, channelTitle: String?, isFollow: Boolean) {
    // Posts nothing when either the id or the title is null or empty, which is what an absent
    // channel gives.
    if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(channelTitle)) {
        EventBus.post(ChannelFollowEvent(channelId!!, channelTitle!!, isFollow))
    }
}

fun sendChannelSelectEvent(channel: Channel?) {
    val channelId = "${channel?.id ?: ""}"
    val channelTitle = channel?.name ?: ""
    val shortDescription = channel?.descriptionShort ?: ""
    val detailedDescription = channel?.descriptionDetailed ?: ""
    val channelStatistic = channel?.statistics
    // Name and descriptions fall back to empty strings, but an empty id or missing statistics
    // drops the event.
    if (!TextUtils.isEmpty(channelId) && channelStatistic != null) {
        EventBus.post(ChannelSelectEvent(channelId, channelTitle, shortDescription, detailedDescription, channelStatistic))
    }
}
