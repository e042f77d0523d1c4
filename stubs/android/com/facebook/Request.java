/*
 * Stand-in for com.facebook.Request of the Facebook Android SDK 3.x. The Graph API is part of the
 * sign-in service, which is not rebuilt: every request completes with an error response, as a
 * request without a usable Facebook session does.
 */
package com.facebook;

import android.os.Bundle;

public class Request {

    private final Session session;
    private final String graphPath;
    private final Callback callback;
    private String version;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final Response executeAndWait() {
        Response response = new Response(this, null, new FacebookRequestError(FacebookRequestError.NO_SESSION_CODE,
                "No Facebook session: " + (version == null ? "" : version) + graphPath));
        if (callback != null) callback.onCompleted(response);
        return response;
    }

    public interface Callback {
        void onCompleted(Response response);
    }
}
