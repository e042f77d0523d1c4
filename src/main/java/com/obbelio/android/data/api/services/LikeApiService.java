/*
 * Declares Retrofit endpoints for a customer's likes: listing liked asset origin ids, liking an
 * asset with a form-encoded POST, and removing a like with a DELETE on that id. Every call sends
 * the session token in the Auth-Token header.
 */
package com.obbelio.android.data.api.services;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface LikeApiService {

    @GET("/customer/likes")
    Observable<List<String>> getLikes(@Header("Auth-Token") String token);

    @FormUrlEncoded
    @POST("/customer/likes")
    Observable<Response> like(@Header("Auth-Token") String token, @Field("AssetOriginId") String assetOriginId);

    @DELETE("/customer/likes/{assetOriginId}")
    Observable<Response> dislike(@Header("Auth-Token") String token, @Path("assetOriginId") String assetOriginId);
}
