/*
 * Declares Retrofit endpoints for a signed-in customer's viewing history. They fetch watched asset
 * ids, page through full video assets, record playback progress, and remove one or all entries.
 * Each call sends the session token in the Auth-Token header and returns an RxJava Observable.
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

public interface HistoryService {

    @GET("/customer/history/ids")
    Observable<List<String>> getHistoryIdsList(@Header("Auth-Token") String token);

    /**
     * Page index and page size are sent as query-string values. They are typed as strings, so the
     * caller formats the numbers.
     */
    @GET("/customer/history/video-assets")
    Observable<VideoAssetsPage> getHistoryVideoAssetsList(@Header("Auth-Token") String token,
                                                          @Query("pageIndex") String pageIndex,
                                                          @Query("pageSize") String pageSize);

    /**
     * This is a form-encoded POST. Percentage and seconds travel as text fields beside the asset
     * origin id, so the caller also formats these numbers.
     */
    @FormUrlEncoded
    @POST("/customer/history")
    Observable<Response> addHistory(@Header("Auth-Token") String token,
                                    @Field("AssetOriginId") String assetOriginId,
                                    @Field("Percentage") String percentage,
                                    @Field("Seconds") String seconds);

    @DELETE("/customer/history/{assetOriginId}")
    Observable<Response> deleteHistory(@Header("Auth-Token") String token, @Path("assetOriginId") String assetOriginId);

    @DELETE("/customer/history")
    Observable<Response> deleteAllHistory(@Header("Auth-Token") String token);
}
