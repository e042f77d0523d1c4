package com.obbelio.android.player;

/**
 * Plays AkamaiHLS streams. The Akamai AMP HLS player it was built on is not to be had, so the
 * platform player, which plays HLS itself, renders the stream as for unprotected streams.
 */
class AkamaiVideoHelper extends NativeVideoHelper {

    public AkamaiVideoHelper(IPlayerContainer fragment) {
        super(fragment);
    }
}
