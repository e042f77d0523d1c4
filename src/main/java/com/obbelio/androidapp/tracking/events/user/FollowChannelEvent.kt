/*
 * Produces one Localytics custom event for both following and unfollowing a channel. isFollowed
 * only picks the event name, "Follow Channel" or "Unfollow Channel", while the data map keeps the
 * same keys. A null nickname or email is sent as "Not Set".
 */
package com.obbelio.androidapp.tracking.events.user

import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo

class FollowChannelEvent(
        val channelId: String,
        val channelTitle: String,
        val userNickname: String?,
        val userEmail: String?,
        val isFollowed: Boolean
): LocalyticsEvent.LocalyticsCustomEvent {

    override fun getLocalyticsCustomEventName(): String = if(isFollowed) "Follow Channel" else "Unfollow Channel"

    override fun getLocalyticsCustomEventData(globalTrackingInfo: GlobalTrackingInfo?, videoTrackingInfo: VideoTrackingInfo?): MutableMap<String, String> = mutableMapOf(
            "Channel Id" to channelId,
            "Channel Name" to channelTitle,
            "User Nickname" to (userNickname ?: "Not Set"),
            "User Email" to (userEmail ?: "Not Set"))
}
