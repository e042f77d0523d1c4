/*
 * Builds a Localytics custom event for a navigation menu pick. The top-level item and sign-in
 * state are set at construction, and an optional sub-item is added later through a chaining
 * setter.
 */
package com.obbelio.androidapp.tracking.events.user;

import android.text.TextUtils;

import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.EventUtilsKt;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class NavigationMenuEvent implements LocalyticsEvent.LocalyticsCustomEvent {
    private final String mMenuItem;
    private final boolean mAuthorized;

    private String mMenuSubItem;

    public NavigationMenuEvent(final String aMenuItem, final boolean aAuthorized)
    {
        mMenuItem = aMenuItem;
        mAuthorized = aAuthorized;
    }

    /**
     * Returns this so it can be chained onto the constructor. It must run before the data map is
     * built for the sub-item to appear.
     */
    public NavigationMenuEvent setMenuSubItem(final String aMenuSubItem)
    {
        mMenuSubItem = aMenuSubItem;
        return this;
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "Navigation Menu";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo,
                                                            VideoTrackingInfo aVideoTrackingInfo) {
        final Map<String, String> result = new HashMap<>();

        result.put("Selection", mMenuItem);
        result.put("Authorized", EventUtilsKt.booleanToBinary(mAuthorized));
        // TextUtils.isEmpty is true for both null and an empty string, so in either case the
        // Subselection key is left out rather than sent blank.
        if(!TextUtils.isEmpty(mMenuSubItem)) {
            result.put("Subselection", mMenuSubItem);
        }

        return result;
    }
}
