/*
 * Localytics session listener whose only work is to seed custom dimensions 0 to 4 before the first
 * session opens: dimension 0 becomes "Unregistered" and 1 to 4 become "No". Later sessions,
 * upgrades and resumes leave the dimensions as they are, and the other callbacks do nothing.
 */
package com.obbelio.androidapp.tracking.engine.localytics;

import com.localytics.android.AnalyticsListener;
import com.localytics.android.Localytics;

import java.util.Map;

public class LocalyticsSessionListener implements AnalyticsListener {

    @Override
    public void localyticsSessionWillOpen(boolean isFirst, boolean isUpgrade, boolean isResume) {
        // first session: set default custom dimensions
        if (isFirst) {
            Localytics.setCustomDimension(0, "Unregistered");
            Localytics.setCustomDimension(1, "No");
            Localytics.setCustomDimension(2, "No");
            Localytics.setCustomDimension(3, "No");
            Localytics.setCustomDimension(4, "No");
        }
    }

    @Override
    public void localyticsSessionDidOpen(boolean isFirst, boolean isUpgrade, boolean isResume) {

    }

    @Override
    public void localyticsSessionWillClose() {

    }

    @Override
    public void localyticsDidTagEvent(String eventName, Map<String, String> aMap, long value) {

    }
}
