/*
 * Reports a click on an item in a content list to GTM. It names the target content by ID and title
 * and adds its list position and the current screen name from GlobalTrackingInfo.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public final class ContentListClickEvent implements GtmEvent {

    private final String contentId;
    private final String contentTitle;
    private final int listPosition;

    public ContentListClickEvent(final String aContentId,
                                 final String aContentTitle,
                                 final int aListPosition) {

        contentId = aContentId;
        contentTitle = aContentTitle;
        listPosition = aListPosition;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(final GlobalTrackingInfo aGlobalTrackingInfo,
                                                  final VideoTrackingInfo aVideoTrackingInfo) {
        // "contentList" is always "Series", whatever list was clicked. The position is sent as
        // text, so position 4 becomes "4"; the int is passed through unchanged, so whether it
        // counts from zero or one is up to the caller.
        return DataLayer.mapOf(
                "eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.ContentClick.mActionName,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "destinationMovieID", contentId,
                "destinationVideoTitle", contentTitle,
                "contentList", "Series",
                "Position Number", Integer.toString(listPosition)
        );
    }
}
