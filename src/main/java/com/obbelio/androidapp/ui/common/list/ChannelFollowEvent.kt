/*
 * Data class pairing a channel's id and title with a followed flag.
 */
package com.obbelio.androidapp.ui.common.list

data class ChannelFollowEvent(
        val channelId: String,
        val channelTitle: String,
        val isFollowed: Boolean
)
