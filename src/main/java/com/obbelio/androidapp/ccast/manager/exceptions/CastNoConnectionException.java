package com.obbelio.androidapp.ccast.manager.exceptions;

/**
 * There is no connection to a cast device.
 */
public class CastNoConnectionException extends Exception {

    public CastNoConnectionException() {
    }

    public CastNoConnectionException(String aMessage) {
        super(aMessage);
    }
}
