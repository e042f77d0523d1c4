/*
 * Posts a Feedback as the request body, with the device token in the Auth-Token header; the
 * Observable emits the raw Response, so no body is parsed.
 */
package com.obbelio.android.data.api.services;

import com.obbelio.android.data.api.model.Feedback;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

import rx.Observable;

public interface FeedbackService {
    @POST("/feedbacks")
    Observable<Response> sendFeedBack(@Header("Auth-Token") final String deviceToken, @Body final Feedback aFeedback);
}
