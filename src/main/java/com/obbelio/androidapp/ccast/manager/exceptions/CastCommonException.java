package com.obbelio.androidapp.ccast.manager.exceptions;

/**
 * The receiver could not carry out a command, e.g. there was nothing to toggle.
 */
public class CastCommonException extends Exception {

    public CastCommonException() {
    }

    public CastCommonException(String aMessage) {
        super(aMessage);
    }
}
