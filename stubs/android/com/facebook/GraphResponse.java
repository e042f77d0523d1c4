/*
 * Stand-in for com.facebook.GraphResponse of the Facebook Android SDK 4.x: the answer to a Graph
 * API request, here only its error.
 */
package com.facebook;

public class GraphResponse {
    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
