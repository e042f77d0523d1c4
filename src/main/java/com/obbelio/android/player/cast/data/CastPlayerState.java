package com.obbelio.android.player.cast.data;

/**
 * Parsed from "playerState" by constant name; unmatched values become null.
 */
public enum CastPlayerState {
    PLAYING,
    PAUSED,
    IDLE,
    BUFFERING
}
