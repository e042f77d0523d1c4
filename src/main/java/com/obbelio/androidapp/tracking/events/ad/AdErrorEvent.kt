/*
 * Describes a failed ad load and renders it for two trackers: a Google Tag Manager data layer map
 * under the shared "ga_event" name, and a Localytics custom event named "Ad Error". Both outputs
 * carry the same error fields under different keys. Both replace a null ad tag URL with "Not Set"
 * and map adType through AdFinishEvent.getGtmAndLocalyticsAdType. Neither output reads the
 * tracking info arguments.
 */
package com.obbelio.androidapp.tracking.events.ad

import com.google.android.gms.tagmanager.DataLayer
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo

class AdErrorEvent(
        val sdkType: String,
        val errorCode: String,
        val errorType: String,
        val errorMsg: String,
        val adType: String,
        val adTagUrl: String?) : GtmEvent, LocalyticsEvent.LocalyticsCustomEvent {
    override fun getGtmEventName(): String = "ga_event"

    override fun getGtmEventDataMap(
            globalTrackingInfo: GlobalTrackingInfo?,
            videoTrackingInfo: VideoTrackingInfo?
    ): Map<String, Any> {
        // DataLayer.mapOf takes alternating keys and values, so each pair must stay in
        // key-then-value order; errorCode is sent twice, as the label and as "Error Code".
        return DataLayer.mapOf(
                "eventCategory", GtmEvent.GtmEventCategory.Video.mCategoryName,
                "eventAction", GtmEvent.GtmEventAction.AdError.mActionName,
                "eventLabel", errorCode,
                "SDK Type", sdkType,
                "Ad Type", AdFinishEvent.getGtmAndLocalyticsAdType(adType),
                "Ad Url", adTagUrl ?: "Not Set",
                "Error Type", errorType,
                "Error Message", errorMsg,
                "Error Code", errorCode
        )
    }

    override fun getLocalyticsCustomEventName(): String = "Ad Error"

    /**
     * Unlike the GTM map, the keys here are "Ad URL", "Code" and "Type", and every value is a
     * string.
     */
    override fun getLocalyticsCustomEventData(
            globalTrackingInfo: GlobalTrackingInfo?,
            videoTrackingInfo: VideoTrackingInfo?
    ): MutableMap<String, String> = mutableMapOf(
            "Ad URL" to (adTagUrl ?: "Not Set"),
            "Code" to errorCode,
            "Error Type" to errorType,
            "Error Message" to errorMsg,
            "Type" to AdFinishEvent.getGtmAndLocalyticsAdType(adType),
            "SDK Type" to sdkType

    )

    override fun toString(): String {
        return "AdErrorEvent(sdkType='$sdkType', errorCode='$errorCode', errorType='$errorType', errorMsg='$errorMsg', adType='$adType', adTagUrl=$adTagUrl)"
    }
}
