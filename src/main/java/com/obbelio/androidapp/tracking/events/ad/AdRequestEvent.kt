/*
 * Records one ad request for a movie and whether it was filled. Besides producing a GTM "ga_event"
 * map and a Localytics "Ad Request" custom event, it is a VideoStateEvent: getContentId ties it to
 * movieId, and updateState bumps the per-video ad request counter. In both outputs the fill result
 * becomes "Yes" or "No", and repetitionCount is sent as a decimal string.
 */
package com.obbelio.androidapp.tracking.events.ad

import com.google.android.gms.tagmanager.DataLayer
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent
import com.obbelio.androidapp.tracking.events.video.state.VideoStateEvent
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo

class AdRequestEvent(
        val sdkType: String,
        val movieId: String,
        val adType: String,
        val adTagUrl: String?,
        val repetitionCount: Int,
        val result: Boolean) : GtmEvent, VideoStateEvent, LocalyticsEvent.LocalyticsCustomEvent {
    override fun getGtmEventName(): String = "ga_event"

    override fun getGtmEventDataMap(
            globalTrackingInfo: GlobalTrackingInfo?,
            videoTrackingInfo: VideoTrackingInfo?
    ): Map<String, Any> {
        // The SDK type is the event label here; a null ad tag URL is sent as "Not Set", and a
        // repetitionCount of 2 is sent as "2".
        return DataLayer.mapOf(
                "eventCategory", GtmEvent.GtmEventCategory.Video.mCategoryName,
                "eventAction", GtmEvent.GtmEventAction.AdRequest.mActionName,
                "eventLabel", sdkType,
                "Ad Url", adTagUrl ?: "Not Set",
                "Ad Type", AdFinishEvent.getGtmAndLocalyticsAdType(adType),
                "Count", repetitionCount.toString(),
                "Ad Fill", if (result) "Yes" else "No"
        )
    }

    /**
     * Returns movieId as the content this state event belongs to.
     */
    override fun getContentId(): String = movieId

    override fun updateState(
            globalTrackingInfo: GlobalTrackingInfo,
            videoStateEventInfo: VideoTrackingInfo
    ) {
        if (videoStateEventInfo != null) {
            // Each request adds one to the video's counter, so a third request after two earlier
            // ones leaves adRequestsCount at 3.
            videoStateEventInfo.adRequestsCount = videoStateEventInfo.adRequestsCount + 1
        }
    }

    override fun getLocalyticsCustomEventName(): String = "Ad Request"

    /**
     * Holds the same values as the GTM map without the category, action and label keys; the URL
     * key is spelled "Ad URL" and the type key is "Type".
     */
    override fun getLocalyticsCustomEventData(
            globalTrackingInfo: GlobalTrackingInfo?,
            videoTrackingInfo: VideoTrackingInfo?
    ): MutableMap<String, String> = mutableMapOf(
            "Ad URL" to (adTagUrl ?: "Not Set"),
            "Type" to AdFinishEvent.getGtmAndLocalyticsAdType(adType),
            "Count" to repetitionCount.toString(),
            "Ad Fill" to if (result) "Yes" else "No",
            "SDK Type" to sdkType
    )

    override fun toString(): String {
        return "AdRequestEvent(sdkType='$sdkType', movieId='$movieId', adType='$adType', adTagUrl=$adTagUrl, repetitionCount=$repetitionCount, result=$result)"
    }
}
