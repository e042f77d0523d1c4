/*
 * Retrofit interface whose sendEvent POSTs an event as JSON to the endpoint root. The interceptor
 * builds the Authorization header from USER and PASSWORD.
 */
package com.obbelio.androidapp.tracking.engine.kibana;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

public interface KibanaService {

    static final String END_POINT = "https://logcollector.example";
    static final String USER = "YOUR_USER";
    static final String PASSWORD = "YOUR_PASSWORD";

    @POST("/")
    Observable<Response> sendEvent(@Body KibanaEvent event);
}
