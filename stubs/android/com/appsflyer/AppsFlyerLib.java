/*
 * Stand-in for com.appsflyer.AppsFlyerLib, the static API of the AppsFlyer attribution SDK before
 * version 4 (served by no registry here). Its server is not rebuilt: the key is kept and the
 * launches and events are written to the log.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static String appsFlyerKey;

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static void sendTracking(Context context) {
        Log.d(TAG, "launch, key " + appsFlyerKey);
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        Log.d(TAG, "event " + eventName + "=" + eventValue + ", key " + appsFlyerKey);
    }
}
