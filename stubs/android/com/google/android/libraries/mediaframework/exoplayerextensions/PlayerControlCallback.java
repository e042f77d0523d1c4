/*
 * Stand-in for Google Media Framework's exoplayerextensions.PlayerControlCallback: told when the
 * player control starts or pauses playback.
 */
package com.google.android.libraries.mediaframework.exoplayerextensions;

public interface PlayerControlCallback {
    void onPause();

    void onPlay();
}
