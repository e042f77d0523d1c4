/*
 * Stand-in for com.facebook.FacebookRequestError of the Facebook Android SDK 3.x (see Request).
 */
package com.facebook;

public final class FacebookRequestError {

    /** The Graph API's code for a call without a valid access token. */
    static final int NO_SESSION_CODE = 190;

    private final int errorCode;
    private final String errorMessage;

    FacebookRequestError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: " + errorCode + ", " + errorMessage + "}";
    }
}
