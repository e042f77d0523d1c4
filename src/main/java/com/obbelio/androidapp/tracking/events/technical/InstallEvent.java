/*
 * Builds the Tag Manager payload for an app install credited to a media source and a campaign.
 * Both values are fixed at construction, and the tracking state objects passed in are not read.
 */
package com.obbelio.androidapp.tracking.events.technical;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public final class InstallEvent implements GtmEvent {

    private final String mediaSource;
    private final String campaign;

    public InstallEvent(final String aMediaSource, final String aCampaign) {

        mediaSource = aMediaSource;
        campaign = aCampaign;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(final GlobalTrackingInfo aGlobalTrackingInfo,
                                                  final VideoTrackingInfo aVideoTrackingInfo) {

        // The label puts the fixed medium between source and campaign. Source "promo" with
        // campaign "launch" gives "promo / App Install Campaign / launch", which matches the
        // separate utm_source, utm_medium and utm_campaign values.
        return DataLayer.mapOf(
                "eventCategory", GtmEventCategory.Install.mCategoryName,
                "eventAction", GtmEventAction.Install.mActionName,
                "eventLabel", mediaSource + " / App Install Campaign / " + campaign,
                "utm_campaign", campaign,
                "utm_source", mediaSource,
                "utm_medium", "App Install Campaign",
                "utm_content", "Install"
        );
    }
}
