/*
 * Records a search as a Localytics custom event carrying the query text, its category and how many
 * results came back, all fixed at construction.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class SearchEvent implements LocalyticsEvent.LocalyticsCustomEvent {
    private final String searchQuery;
    private final String searchCategory;
    private final int searchCount;

    public SearchEvent(final String aSearchQuery,
                       final String aSearchCategory,
                       final int aSearchCount)
    {
        searchQuery = aSearchQuery;
        searchCategory = aSearchCategory;
        searchCount = aSearchCount;
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "Search";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        // Neither tracking-info argument is read, so the event depends only on its own three
        // fields.
        final Map<String, String> result = new HashMap<>();
        result.put("Search Term", searchQuery);
        result.put("Search Term Category", searchCategory);
        // The count is turned into its decimal text, so 42 results is sent as "42" and zero
        // results as "0".
        result.put("Search Results Count", Integer.toString(searchCount));
        return result;
    }
}
