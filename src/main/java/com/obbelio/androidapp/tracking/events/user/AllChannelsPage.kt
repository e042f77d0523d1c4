/*
 * Tracking event for the all-channels page. It records the opened tab and two yes/no flags, and
 * hands them to Localytics as a custom event under a fixed name.
 */
package com.obbelio.androidapp.tracking.events.user

import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent
import com.obbelio.androidapp.tracking.events.booleanToBinary
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo

class AllChannelsPage(
        val openedTabTitle: String,
        val isFollowedAnyChannel: Boolean,
        val isUserAuthorised: Boolean
) : LocalyticsEvent.LocalyticsCustomEvent {
    override fun getLocalyticsCustomEventName() = "All Channels Page"

    /**
     * Both tracking-info arguments are ignored. The flags are converted with booleanToBinary, so
     * every value in the map is a string.
     */
    override fun getLocalyticsCustomEventData(globalTrackingInfo: GlobalTrackingInfo?, videoTrackingInfo: VideoTrackingInfo?): Map<String, String>
            = mutableMapOf(
            "Tab" to openedTabTitle,
            "Followed" to booleanToBinary(isFollowedAnyChannel),
            "Authorized" to booleanToBinary(isUserAuthorised)
    )
}
