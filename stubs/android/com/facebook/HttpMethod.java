/*
 * Stand-in for com.facebook.HttpMethod of the Facebook Android SDK 3.x (see Request).
 */
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
