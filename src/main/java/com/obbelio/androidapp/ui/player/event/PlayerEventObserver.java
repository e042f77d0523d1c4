/*
 * Contract for player event listeners: an observer reports a priority from the constants below and
 * receives player events with their event data and the current player state.
 */
package com.obbelio.androidapp.ui.player.event;

import android.support.annotation.IntDef;

import com.obbelio.androidapp.ui.player.state.PlayerState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PlayerEventObserver {

    /**
     * Seconds before the end within which PlayerAutoPlayObserver treats a content playback error
     * as a normal finish.
     */
    int FINISHING_SECONDS_SUFFIX = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PR_AUTO_PLAY_OBSERVER,
            PR_TRACKER_OBSERVER,
            PR_FREEZING_OBSERVER,
            PR_PLAYER_FRAGMENT,
            PR_PLAYER_ACTIVITY,
            PR_ALL_OTHER})

    @interface EVENT_OBSERVER_PRIORITY {}

    int PR_AUTO_PLAY_OBSERVER = 2;
    int PR_TRACKER_OBSERVER = 1;
    int PR_FREEZING_OBSERVER = 4;
    int PR_PLAYER_FRAGMENT = 0;
    int PR_PLAYER_ACTIVITY = 8;
    int PR_ALL_OTHER = 1 << 10;

    @EVENT_OBSERVER_PRIORITY
    int getPriority();

    void onEvent(PlayerEvent aPlayerEvent, PlayerEventData aPlayerEventData, PlayerState aCurPlayerState);

}
