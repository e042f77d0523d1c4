/*
 * A CustomerInfoClient that can hear channel follow changes; the default does nothing, so
 * overriding is optional.
 */
package com.obbelio.androidapp.ui.common.controllers.uiclients

import com.obbelio.androidapp.ui.common.controllers.CustomerInfoClient

interface FollowUiClient : CustomerInfoClient {
    fun onUpdateChannelFollow(channelId: String, isFollowed: Boolean) = Unit
}
