/*
 * Action strings for cast media intents. The notification buttons send the toggle and stop
 * actions, and the notification service's onStartCommand dispatches on toggle, stop and
 * visibility.
 */
package com.obbelio.android.player.cast.controllers;

public class CastMediaActions {

    public static final String ACTION_TOGGLE_PLAYBACK = "com.obbelio.androidapp.action.media.toggleplayback";

    public static final String ACTION_PLAY = "com.obbelio.androidapp.action.media.play";

    public static final String ACTION_PAUSE = "com.obbelio.androidapp.action.media.pause";

    public static final String ACTION_STOP = "com.obbelio.androidapp.action.media.stop";

    public static final String ACTION_NEXT = "com.obbelio.androidapp.action.media.next";

    public static final String ACTION_PREV = "com.obbelio.androidapp.action.media.prev";

    /**
     * Carries a boolean extra named visible; the service reads a missing extra as false.
     */
    public static final String ACTION_NOTIFICATION_VISIBILITY = "com.obbelio.androidapp.action.media.notificationvisibility";
}
