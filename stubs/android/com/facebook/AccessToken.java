/*
 * Stand-in for com.facebook.AccessToken of the Facebook Android SDK 4.x: the token of a Facebook
 * login.
 */
package com.facebook;

public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
