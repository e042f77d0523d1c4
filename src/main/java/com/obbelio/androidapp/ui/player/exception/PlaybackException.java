package com.obbelio.androidapp.ui.player.exception;

/**
 * Reported to Crashlytics by PlayerTrackingObserver; the message names the item and the country.
 */
public class PlaybackException extends com.obbelio.android.common.exceptions.PlaybackException {

    public PlaybackException(String detailMessage) {
        super(detailMessage);
    }

    public static PlaybackException create(String aTitle, String aOriginId, String aCountryCode) {
        return new PlaybackException("Content playback failed: title=" + aTitle + ", originId=" + aOriginId + ", country=" + aCountryCode);
    }
}
