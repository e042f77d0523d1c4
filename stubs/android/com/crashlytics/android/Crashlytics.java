/*
 * Stand-in for Fabric's Crashlytics kit (com.crashlytics.sdk.android:crashlytics), which no registry
 * serves. There is no crash-report service here: log lines and non-fatal exceptions go to the
 * device log under the given priority and tag.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }
}
