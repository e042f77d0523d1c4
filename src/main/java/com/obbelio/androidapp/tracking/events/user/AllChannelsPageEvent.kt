/*
 * Produces the Localytics "All Channels Page" custom event from the opened tab title and two flags
 * encoded by booleanToBinary. For example, a signed-in user who follows no channel yields
 * "Followed" as "0" and "Authorized" as "1". It sends nothing to GTM and ignores both tracking
 * info arguments.
 */
package com.obbelio.androidapp.tracking.events.user

import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent
import com.obbelio.androidapp.tracking.events.booleanToBinary
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo

class AllChannelsPageEvent(
        val openedTabTitle: String,
        val isFollowedAnyChannel: Boolean,
        val isUserAuthorised: Boolean
) : LocalyticsEvent.LocalyticsCustomEvent {

    override fun getLocalyticsCustomEventName(): String = "All Channels Page"

    override fun getLocalyticsCustomEventData(
            globalTrackingInfo: GlobalTrackingInfo?,
            videoTrackingInfo: VideoTrackingInfo?
    ): MutableMap<String, String> {
        return mutableMapOf(
                "Tab" to openedTabTitle,
                "Followed" to booleanToBinary(isFollowedAnyChannel),
                "Authorized" to booleanToBinary(isUserAuthorised)
        )
    }
}
