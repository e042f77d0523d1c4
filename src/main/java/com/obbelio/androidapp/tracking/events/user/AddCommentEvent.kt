/*
 * Reports a comment posted on a piece of content, to Localytics as "Comment Added" and to GTM as a
 * user-category "ga_event". Both outputs turn the timed flag into "Yes" or "No", a null timestamp
 * into an empty string, and the orientation flag into "Landscape" or "Portrait". The payloads
 * differ: only the Localytics one carries genreName and userNickName. Neither output reads the
 * tracking info arguments.
 */
package com.obbelio.androidapp.tracking.events.user

import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo

class AddCommentEvent(
        private val contentId: String,
        private val contentTitle: String,
        private val genreId: String,
        private val genreName: String,
        private val contentType: String,
        private val userNickName: String,
        private val timed: Boolean,
        private val timestamp: Int?,
        private val landscapeMode: Boolean
) : LocalyticsEvent.LocalyticsCustomEvent, GtmEvent {

    override fun getLocalyticsCustomEventName(): String = "Comment Added"

    /**
     * A timestamp of 120 is sent as "120" and a null one as "".
     */
    override fun getLocalyticsCustomEventData(
            globalTrackingInfo: GlobalTrackingInfo?,
            videoTrackingInfo: VideoTrackingInfo?
    ): MutableMap<String, String> = mutableMapOf(
            "Movie ID" to contentId,
            "Content Title" to contentTitle,
            "Genre ID" to genreId,
            "Genre Name" to genreName,
            "Content Type" to contentType,
            "User Nickname" to userNickName,
            "Timed" to if (timed) "Yes" else "No",
            "Timestamp" to (timestamp?.toString() ?: ""),
            "Orientation Mode" to if (landscapeMode) "Landscape" else "Portrait"
    )

    override fun getGtmEventName(): String = "ga_event"

    /**
     * Built with mutableMapOf rather than DataLayer.mapOf; "Video Genre" carries genreId, not the
     * genre name, and the label repeats the action name.
     */
    override fun getGtmEventDataMap(
            globalTrackingInfo: GlobalTrackingInfo?,
            videoTrackingInfo: VideoTrackingInfo?
    ): Map<String, Any> = mutableMapOf(
            "eventCategory" to GtmEvent.GtmEventCategory.User.mCategoryName,
            "eventAction" to GtmEvent.GtmEventAction.CommentAdded.mActionName,
            "eventLabel" to GtmEvent.GtmEventAction.CommentAdded.mActionName,
            "Movie ID" to contentId,
            "Video Title" to contentTitle,
            "Video Genre" to genreId,
            "contentType" to contentType,
            "Timed" to if (timed) "Yes" else "No",
            "Timestamp" to (timestamp?.toString() ?: ""),
            "Orientation Mode" to if (landscapeMode) "Landscape" else "Portrait"
    )
}
