/*
 * Maps the customer's likes, watch-later list and viewing history onto Retrofit calls returning
 * RxJava Observables. Each list has an add call and a delete by asset origin id. Watch-later and
 * history also have paged reads and a clear-all DELETE. Calls that change state return the raw
 * Retrofit Response rather than a model, and all of them send the session token in the Auth-Token
 * header.
 */
package com.obbelio.android.data.api.services

import com.obbelio.android.data.api.model.CustomerInfo
import com.obbelio.android.data.api.model.VideoAssetsPage
import retrofit.http.DELETE
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.POST
import retrofit.http.Path
import retrofit.http.Query
import rx.Observable

interface CustomerService {
    @DELETE("/customer/likes/{assetOriginId}")
    fun dislike(@Header("Auth-Token") authToken: String, @Path("assetOriginId") assetOriginId: String): Observable<retrofit.client.Response>

    @GET("/customer/video-asset-info/{originId}")
    fun getCustomerInfoByOriginId(@Header("Auth-Token") authToken: String, @Path("originId") originId: String): Observable<CustomerInfo>

    /**
     * Paging values are Strings here, unlike the Int paging of the other services, so callers must
     * pass them as text.
     */
    @GET("/customer/watchlater/video-assets")
    fun getWatchLaterVideoAssetsList(@Header("Auth-Token") authToken: String, @Query("pageIndex") pageIndex: String, @Query("pageSize") pageSize: String): Observable<VideoAssetsPage>

    @GET("/customer/history/video-assets")
    fun getHistoryVideoAssetsList(@Header("Auth-Token") authToken: String, @Query("pageIndex") pageIndex: String, @Query("pageSize") pageSize: String): Observable<VideoAssetsPage>

    @DELETE("/customer/watchlater")
    fun deleteAllWatchLater(@Header("Auth-Token") authToken: String): Observable<retrofit.client.Response>

    @DELETE("/customer/history")
    fun deleteAllHistory(@Header("Auth-Token") authToken: String): Observable<retrofit.client.Response>

    @DELETE("/customer/watchlater/{assetOriginId}")
    fun deleteWatchLater(@Header("Auth-Token") authToken: String, @Path("assetOriginId") assetOriginId: String): Observable<retrofit.client.Response>

    @DELETE("/customer/history/{assetOriginId}")
    fun deleteHistory(@Header("Auth-Token") authToken: String, @Path("assetOriginId") assetOriginId: String): Observable<retrofit.client.Response>

    /**
     * The form-encoded calls send AssetOriginId and any other fields as a URL-encoded POST body,
     * not as JSON.
     */
    @FormUrlEncoded
    @POST("/customer/likes")
    fun like(@Header("Auth-Token") authToken: String, @Field("AssetOriginId") assetOriginId: String): Observable<retrofit.client.Response>

    @FormUrlEncoded
    @POST("/customer/watchlater")
    fun addWatchLater(@Header("Auth-Token") authToken: String, @Field("AssetOriginId") assetOriginId: String): Observable<retrofit.client.Response>

    /**
     * Percentage and Seconds are passed as strings and sent as form fields next to AssetOriginId.
     */
    @FormUrlEncoded
    @POST("/customer/history")
    fun addHistory(@Header("Auth-Token") authToken: String, @Field("AssetOriginId") assetOriginId: String, @Field("Percentage") percentage: String, @Field("Seconds") seconds: String): Observable<retrofit.client.Response>

}
