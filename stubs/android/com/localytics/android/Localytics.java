/*
 * Stand-in for the Localytics SDK (com.localytics.android, which no registry serves). It keeps what the
 * real SDK would upload to Localytics: the tagged events, the custom dimensions and whether a session is
 * open (an activity resumed); there is no Localytics server here, so nothing leaves the device.
 */
package com.localytics.android;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Localytics {

    private static final String TAG = "Localytics";

    /**
     * One tagged event as it would have been uploaded.
     */
    public static final class TaggedEvent {
        public final String name;
        public final Map<String, String> attributes;

        TaggedEvent(String aName, Map<String, String> aAttributes) {
            name = aName;
            attributes = aAttributes;
        }
    }

    private static final Map<String, Object> sOptions = new HashMap<>();
    private static final Map<Integer, String> sCustomDimensions = new HashMap<>();
    private static final List<TaggedEvent> sEvents = new ArrayList<>();
    private static boolean sLoggingEnabled;
    private static boolean sTestModeEnabled;
    private static int sResumedActivities;

    private Localytics() {
    }

    public static synchronized void setOptions(Map<String, Object> aOptions) {
        sOptions.putAll(aOptions);
    }

    public static synchronized void setLoggingEnabled(boolean aEnabled) {
        sLoggingEnabled = aEnabled;
    }

    public static synchronized boolean isTestModeEnabled() {
        return sTestModeEnabled;
    }

    public static synchronized void onActivityResume(Activity aActivity) {
        sResumedActivities++;
    }

    public static synchronized void onActivityPause(Activity aActivity) {
        sResumedActivities = Math.max(0, sResumedActivities - 1);
    }

    public static synchronized void tagEvent(String aEventName, Map<String, String> aAttributes) {
        sEvents.add(new TaggedEvent(aEventName, new HashMap<>(aAttributes)));
        if (sLoggingEnabled) {
            Log.d(TAG, "Tagged event " + aEventName + " " + aAttributes);
        }
    }

    public static synchronized void setCustomDimension(int aDimension, String aValue) {
        sCustomDimensions.put(aDimension, aValue);
    }

    /**
     * The events tagged so far, oldest first (the stand-in's record of what would have been uploaded).
     */
    public static synchronized List<TaggedEvent> getTaggedEvents() {
        return new ArrayList<>(sEvents);
    }
}
