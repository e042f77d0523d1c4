/*
 * Reports a newsfeed item selection as a Localytics custom event. The constructor captures the
 * item's id, title and type and whether the user is authorized. The two overrides supply the event
 * name and the attribute map that the tracking engine reads.
 */
package com.obbelio.androidapp.tracking.events.user

import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent
import com.obbelio.androidapp.tracking.events.booleanToBinary
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo

class NewsfeedSelectedEvent(private val id: String,
                                 private val authorized: Boolean,
                                 private val title: String,
                                 private val type: String) : LocalyticsEvent.LocalyticsCustomEvent {
    override fun getLocalyticsCustomEventName(): String = "Newsfeed"

    override fun getLocalyticsCustomEventData(globalTrackingInfo: GlobalTrackingInfo?, videoTrackingInfo: VideoTrackingInfo?): MutableMap<String, String>? {
        // Both tracking-info arguments are ignored. Each call builds a fresh map, stores the
        // selected id under "Clicked" and converts the flag with booleanToBinary.
        return mutableMapOf("Authorized" to booleanToBinary(authorized),
                "Clicked" to id,
                "Type" to type,
                "Title" to title)
    }
}
