/*
 * Carries a channel's id and title together with a followed flag.
 */
package com.obbelio.androidapp.ui

class ChannelFollowEvent(
    val channelId: String,
    val channelTitle: String,
    val isFollowed: Boolean)
