/*
 * Which break an ad serves: before, during or after video.
 */
package com.obbelio.android.player.ads;

public enum AdType {

    PREROLL,
    MIDROLL,
    POSTROLL;

}
