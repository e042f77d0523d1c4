/*
 * Stand-in for com.appboy.Appboy (the Appboy/Braze engagement SDK, served by no registry here).
 * Its server is not rebuilt: sessions, the current user and the events logged are kept in memory
 * for the process and written to the log.
 */
package com.appboy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Appboy {

    private static final String TAG = "Appboy";
    private static Appboy instance;

    private AppboyUser currentUser = new AppboyUser(null);
    private final List<String> loggedEvents = new ArrayList<String>();
    private Activity sessionActivity;

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) instance = new Appboy();
        return instance;
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }

    public void changeUser(String userId) {
        if (userId != null && !userId.equals(currentUser.getUserId())) currentUser = new AppboyUser(userId);
    }

    public boolean openSession(Activity activity) {
        boolean isNew = sessionActivity == null;
        sessionActivity = activity;
        return isNew;
    }

    public boolean closeSession(Activity activity) {
        if (sessionActivity != activity) return false;
        sessionActivity = null;
        return true;
    }

    public boolean logCustomEvent(String eventName) {
        return log("custom event " + eventName);
    }

    public boolean logPurchase(String productId, int price) {
        return log("purchase " + productId + " " + price);
    }

    public boolean logPushNotificationOpened(String campaignId) {
        return log("push opened " + campaignId);
    }

    private synchronized boolean log(String event) {
        loggedEvents.add(event);
        Log.d(TAG, event);
        return true;
    }
}
