/*
 * Unchecked exception for ad playback failures, with an optional detail message.
 */
package com.obbelio.android.common.exceptions;

public class AdPlaybackException extends RuntimeException {

    public AdPlaybackException() {
    }

    public AdPlaybackException(String detailMessage) {
        super(detailMessage);
    }
}
