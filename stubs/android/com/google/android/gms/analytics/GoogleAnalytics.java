/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics v4 of Play
 * services; the registry serves play-services-analytics only as an empty shell without its
 * implementation). The analytics server is not rebuilt: trackers keep their hits (see Tracker).
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /**
     * A tracker configured by an XML resource; its property id is the resource's to give, so it
     * is named by the resource id here.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker("xml:" + configResId);
    }
}
