/*
 * Describes a single asynchronous GET to the endpoint root, with every map entry sent as a query
 * parameter.
 */
package com.obbelio.androidapp.tracking.engine.pixel;

import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface PixelTrackingAPI {
    @GET("/")
    void pushPixelEvent(@QueryMap Map<String, Object> dataLayerMap, Callback<Response> callback);
}
