package com.obbelio.androidapp.ui.player.exception;

/**
 * Reported to Crashlytics by PlayerTrackingObserver; the message names the item and the country.
 */
public class ContentLoadingUrlException extends com.obbelio.android.common.exceptions.PlaybackException {

    public ContentLoadingUrlException(String detailMessage) {
        super(detailMessage);
    }

    public static ContentLoadingUrlException create(String aTitle, String aOriginId, String aCountryCode) {
        return new ContentLoadingUrlException("Content stream URL failed to load: title=" + aTitle + ", originId=" + aOriginId + ", country=" + aCountryCode);
    }
}
