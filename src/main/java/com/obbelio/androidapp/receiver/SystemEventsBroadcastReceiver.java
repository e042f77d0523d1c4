/*
 * Turns the system connectivity-change broadcast into two app broadcasts through Broadcast.send:
 * first one announcing the change, then one asking for the player to be updated. Any other action
 * is ignored.
 */
package com.obbelio.androidapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbelio.androidapp.Broadcast;

/**
 * Broadcast receiver that is listening to android system events like connectivity changes
 */

public class SystemEventsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context aContext, Intent aIntent) {
        String action = aIntent.getAction();
        switch (action) {
            case android.net.ConnectivityManager.CONNECTIVITY_ACTION:
                Broadcast.send(aContext, "SYSTEM_CONNECTIVITY_ACTION");
                Broadcast.send(aContext, "UPDATE_PLAYER_AFTER_CONNECTIVITY_EVENTS");

                break;
        }
    }
}
