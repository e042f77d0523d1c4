/*
 * Checked exception whose only constructor requires a detail message, which it passes to
 * Exception.
 */
package com.obbelio.android.player.cast.exeptions;

public class CastException extends Exception {

    public CastException(String detailMessage) {
        super(detailMessage);
    }
}
