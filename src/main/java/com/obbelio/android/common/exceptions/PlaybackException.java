/*
 * Unchecked exception for playback failures, with an optional detail message.
 */
package com.obbelio.android.common.exceptions;

public class PlaybackException extends RuntimeException {

    public PlaybackException() {
    }

    public PlaybackException(String detailMessage) {
        super(detailMessage);
    }
}
