package com.obbelio.androidapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Wraps LocalBroadcastManager, so these broadcasts never leave this app's process. Receivers must be
 * unregistered through the same context's manager they were registered with.
 */
public final class Broadcast {

    private Broadcast() {
        // Prohibit to create instances of this class
    }

    public static void register(Context aContext, BroadcastReceiver aReceiver, IntentFilter aFilter) {
        LocalBroadcastManager.getInstance(aContext).registerReceiver(aReceiver, aFilter);
    }

    public static void unregister(Context aContext, BroadcastReceiver aReceiver) {
        LocalBroadcastManager.getInstance(aContext).unregisterReceiver(aReceiver);
    }

    public static void send(Context aContext, String aAction) {
        LocalBroadcastManager.getInstance(aContext).sendBroadcast(new Intent(aAction));
    }
}
