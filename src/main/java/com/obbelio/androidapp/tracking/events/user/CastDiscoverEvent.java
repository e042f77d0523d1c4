/*
 * Builds the GTM payload for a discovered cast device. It holds no fields and reads the current
 * screen name and player type from GlobalTrackingInfo at the moment the map is built.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public final class CastDiscoverEvent implements GtmEvent {


    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(final GlobalTrackingInfo aGlobalTrackingInfo,
                                                  final VideoTrackingInfo aVideoTrackingInfo) {
        // This payload matches the cast connect payload key for key and differs only in using the
        // CastDiscovered action.
        return DataLayer.mapOf(
                "eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.CastDiscovered.mActionName,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "Cast Device", aGlobalTrackingInfo.getPlayerType()
        );
    }
}
