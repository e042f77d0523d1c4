package com.obbelio.androidapp.ui.player.exception;

/**
 * Reported to Crashlytics by PlayerTrackingObserver; the message names the item and the country.
 */
public class AdPlaybackException extends com.obbelio.android.common.exceptions.AdPlaybackException {

    public AdPlaybackException(String detailMessage) {
        super(detailMessage);
    }

    public static AdPlaybackException create(String aTitle, String aOriginId, String aCountryCode) {
        return new AdPlaybackException("Ad playback failed: title=" + aTitle + ", originId=" + aOriginId + ", country=" + aCountryCode);
    }
}
