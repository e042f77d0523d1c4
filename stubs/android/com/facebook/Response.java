/*
 * Stand-in for com.facebook.Response of the Facebook Android SDK 3.x (see Request).
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

    private final Request request;
    private final GraphObject graphObject;
    private final FacebookRequestError error;

    Response(Request request, GraphObject graphObject, FacebookRequestError error) {
        this.request = request;
        this.graphObject = graphObject;
        this.error = error;
    }

    public final FacebookRequestError getError() {
        return error;
    }

    public final GraphObject getGraphObject() {
        return graphObject;
    }

    @Override
    public String toString() {
        // Shows only the error or the object; the SDK's text also gives the response code.
        return "{Response: " + (error != null ? error : graphObject) + "}";
    }
}
