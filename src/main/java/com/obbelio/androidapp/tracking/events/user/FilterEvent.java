/*
 * Reports a filter choice to Localytics as a custom event named "Filter". Language, sort order and
 * genre each have a flag and a selected value. The flags become "Yes"/"No" attributes and the
 * selections are copied as given, so every event carries six attributes.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class FilterEvent implements LocalyticsEvent.LocalyticsCustomEvent {

    private final boolean languageFiltered;
    private final String languageSelected;
    private final boolean sortByFiltered;
    private final String sortBySelected;
    private final boolean genreFiltered;
    private final String genreSelected;

    public FilterEvent(final boolean aLanguageFiltered,
                       final String aLanguageSelected,
                       final boolean aSortByFiltered,
                       final String aSortBySelected,
                       final boolean aGenreFiltered,
                       final String aGenreSelected
    ) {
        languageFiltered = aLanguageFiltered;
        languageSelected = aLanguageSelected;
        sortByFiltered = aSortByFiltered;
        sortBySelected = aSortBySelected;
        genreFiltered = aGenreFiltered;
        genreSelected = aGenreSelected;
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "Filter";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(final GlobalTrackingInfo aGlobalTrackingInfo,
                                                            final VideoTrackingInfo aVideoTrackingInfo) {

        Map<String, String> values = new HashMap<>();


        // Each flag is turned into text because the attribute map holds only strings. False gives
        // "No" rather than leaving the key out, so all three flag keys appear on every event.
        if (languageFiltered) {
            values.put("Languages Filtered", "Yes");


        } else {
            values.put("Languages Filtered", "No");

        }


        if (sortByFiltered) {

            values.put("Sort by Filtered", "Yes");
        } else {
            values.put("Sort by Filtered", "No");

        }

        if (genreFiltered) {

            values.put("Genre Filtered", "Yes");

        } else {
            values.put("Genre Filtered", "No");

        }
        // Selections are stored whatever their flag says, so with languageFiltered false the
        // selected language is still sent next to "Languages Filtered" = "No".
        values.put("Language Selected", languageSelected);
        values.put("Sort by Selected", sortBySelected);
        values.put("Genre Selected", genreSelected);

        return values;
    }
}
