/*
 * Tag Manager event for a click on a splash item. It is sent under the shared "ga_event" name and
 * told apart by its category and action values. The content fields are fixed at construction, but
 * the data map is built on request, so the screen name is whatever the global tracking info holds
 * at that moment.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public final class SplashEvent implements GtmEvent {

    private final String contentId;
    private final String contentTitle;
    private final String imagePath;
    private final String contentType;

    public SplashEvent(String aContentId, String aContentTitle, String aImagePath, String aContentType) {
        contentId = aContentId;
        contentTitle = aContentTitle;
        imagePath = aImagePath;
        contentType = aContentType;
    }


    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {

        // DataLayer.mapOf takes alternating keys and values; the content title fills both
        // eventLabel and destinationVideoTitle, and the video info argument is not read.
        return DataLayer.mapOf(
                "eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.SplashClick.mActionName,
                "eventLabel", contentTitle,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                // Event data
                "destinationMovieID", contentId,
                "destinationVideoTitle", contentTitle,
                "Image Filename", imagePath
        );
    }
}
