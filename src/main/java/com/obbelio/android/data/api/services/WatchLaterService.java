/*
 * Declares Retrofit endpoints for the customer's watch-later list. They fetch ids only, fetch a
 * paged list of video assets, add an entry, remove one, and clear all. Each call sends the token
 * in the Auth-Token header and returns an RxJava Observable.
 */
package com.obbelio.android.data.api.services;

import com.obbelio.android.data.api.model.VideoAssetsPage;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface WatchLaterService {

    @GET("/customer/watchlater/ids")
    Observable<List<String>> getWatchLaterIdsList(@Header("Auth-Token") String token);

    @GET("/customer/watchlater/video-assets")
    Observable<VideoAssetsPage> getWatchLaterVideoAssetsList(@Header("Auth-Token") String token,
                                                             @Query("pageIndex") String pageIndex,
                                                             @Query("pageSize") String pageSize);

    /**
     * The parameter is named id, but it is sent as the AssetOriginId form field, the same value
     * the delete path takes.
     */
    @FormUrlEncoded
    @POST("/customer/watchlater")
    Observable<Response> addWatchLater(@Header("Auth-Token") String token, @Field("AssetOriginId") String id);

    @DELETE("/customer/watchlater/{assetOriginId}")
    Observable<Response> deleteWatchLater(@Header("Auth-Token") String token, @Path("assetOriginId") String assetOriginId);

    @DELETE("/customer/watchlater")
    Observable<Response> deleteAllWatchLater(@Header("Auth-Token") String token);
}
