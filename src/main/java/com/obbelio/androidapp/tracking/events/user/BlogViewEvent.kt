/*
 * Produces the Localytics "Blog View" custom event from the blog title, or "Not Set" when it is
 * null, and from whether the view came from pagination, sent as "Yes" or "No".
 */
package com.obbelio.androidapp.tracking.events.user

import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo

class BlogViewEvent(
        val blogTitle: String?,
        val pagination: Boolean = false
) : LocalyticsEvent.LocalyticsCustomEvent {
    override fun getLocalyticsCustomEventName(): String = "Blog View"

    override fun getLocalyticsCustomEventData(
            globalTrackingInfo: GlobalTrackingInfo?,
            videoTrackingInfo: VideoTrackingInfo?
    ): MutableMap<String, String> {
        // When the constructor call omits pagination, the flag defaults to false and is sent as
        // "No".
        return mutableMapOf(
                "Blog Title" to (blogTitle ?: "Not Set"),
                "Pagination" to (if (pagination) "Yes" else "No")
        )
    }
}
