/*
 * Reports a visit to a single channel's page as a Localytics custom event. It carries the channel
 * id and name, whether the channel is followed, and the title of the opened tab.
 */
package com.obbelio.androidapp.tracking.events.user

import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent
import com.obbelio.androidapp.tracking.events.booleanToBinary
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo

class OneChannelPage(val channelId: String,
                     val channelName: String,
                     val isChannelFollowed: Boolean,
                     val openedTabTitle: String)
    : LocalyticsEvent.LocalyticsCustomEvent {

    override fun getLocalyticsCustomEventName(): String = "One Channel Page"

    override fun getLocalyticsCustomEventData(globalTrackingInfo: GlobalTrackingInfo?, videoTrackingInfo: VideoTrackingInfo?): MutableMap<String, String>? {
        // Neither tracking-info argument is used. The map is rebuilt on every call, and the follow
        // flag goes through booleanToBinary.
        return mutableMapOf("Tab" to openedTabTitle,
                "Channel Id" to channelId,
                "Channel Name" to channelName,
                "Followed" to booleanToBinary(isChannelFollowed))
    }
}
