package com.obbelio.androidapp.ccast.manager.exceptions;

/**
 * The connection to the cast device is suspended (a transient network loss).
 */
public class CastDisconnectionException extends Exception {

    public CastDisconnectionException() {
    }

    public CastDisconnectionException(String aMessage) {
        super(aMessage);
    }
}
