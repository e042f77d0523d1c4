/*
 * Stand-in for com.facebook.FacebookException of the Facebook Android SDK: the error that a
 * failed Facebook operation reports.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
