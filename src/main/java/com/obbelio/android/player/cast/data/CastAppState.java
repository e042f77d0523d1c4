/*
 * Top-level states read from the "state" field of a parsed status message.
 */
package com.obbelio.android.player.cast.data;

public enum CastAppState {
    IDLE,
    PLAYING_AD,
    PLAYING_CONTENT
}
