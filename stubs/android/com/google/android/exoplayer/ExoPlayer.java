/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer:r1.x), which no registry serves.
 * Only the playback state constants the app reads; the playing itself is done by the Google Media
 * Framework stand-in (exoplayerextensions.ExoplayerWrapper), which reports these states.
 */
package com.google.android.exoplayer;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
}
