/*
 * Stand-in for com.facebook.AppEventsLogger of the Facebook Android SDK 3.x: app-activation
 * analytics, a service that is not rebuilt. The activation is kept in memory only.
 */
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

    private static String activatedApplicationId;

    public static void activateApp(Context context, String applicationId) {
        if (context == null || applicationId == null) throw new IllegalArgumentException("Both context and applicationId must be non-null");
        activatedApplicationId = applicationId;
    }
}
