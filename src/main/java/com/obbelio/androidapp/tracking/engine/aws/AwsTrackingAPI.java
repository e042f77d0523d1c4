/*
 * A single Retrofit GET call: type play with map {id=5} requests /play?id=5 on the endpoint, and
 * the callback receives the result.
 */
package com.obbelio.androidapp.tracking.engine.aws;

import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface AwsTrackingAPI {

    @GET("/{eventType}")
    void pushBackendEvent(@Path("eventType") String aEventType,
                          @QueryMap Map<String, Object> aEventData,
                          Callback<Response> aCallback);
}
