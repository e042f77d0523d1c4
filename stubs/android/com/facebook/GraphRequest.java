/*
 * Stand-in for com.facebook.GraphRequest of the Facebook Android SDK 4.x. The Graph API belongs to
 * the Facebook sign-in service, which is not rebuilt: a request completes with no object and an
 * error response, as one whose token Facebook does not accept.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        callback.onCompleted(null, new GraphResponse(new FacebookException("Invalid OAuth access token.")));
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
