/*
 * Describes the channel endpoints as Retrofit calls that each return an RxJava Observable: lookups
 * by id, filtered listings, followed and similar channels, search, and following. Every call sends
 * the session token as the Auth-Token header. Paged calls take a pageSize and pageIndex that the
 * caller tracks. Follow and unfollow share one path and differ only by POST versus DELETE.
 */
package com.obbelio.android.data.api.services

import com.obbelio.android.data.api.model.Channel
import com.obbelio.android.data.api.model.ChannelsPage
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.POST
import retrofit.http.Path
import retrofit.http.Query
import rx.Observable

interface ChannelsService {
    @GET("/channels/{channelId}")
    fun getChannelById(@Header("Auth-Token") token: String, @Path("channelId") channelId: Int, @Query("videoAssetCount") videoAssetCount: Int?): Observable<Channel>

    /**
     * Retrofit leaves a query parameter out of the URL when its argument is null, so type,
     * genreId, language and videoAssetCount act as optional filters, while sortOrder is always
     * sent.
     */
    @GET("/channels")
    fun getChannels(@Header("Auth-Token") token: String, @Query("type") type: String?, @Query("genreId") genreId: Int?, @Query("language") language: String?, @Query("sortOrder") sortingOrder: String, @Query("videoAssetCount") videoAssetCount: Int?, @Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int): Observable<ChannelsPage>

    @GET("/channels/followed")
    fun getFollowedChannels(@Header("Auth-Token") token: String, @Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int): Observable<ChannelsPage>

    @GET("/channels/{channelId}/similar")
    fun getSimilarChannels(@Header("Auth-Token") token: String, @Path("channelId") channelId: Int, @Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int): Observable<ChannelsPage>

    /**
     * The given string is sent as the request body, and the result is the raw Retrofit response
     * rather than a parsed channel.
     */
    @POST("/channels/{channelId}/follow")
    fun followChannel(@Header("Auth-Token") token: String, @Path("channelId") channelId: Int, @Body body: String): Observable<retrofit.client.Response>

    @DELETE("/channels/{channelId}/follow")
    fun unfollowChannel(@Header("Auth-Token") token: String, @Path("channelId") channelId: Int): Observable<retrofit.client.Response>

    /**
     * The search text is placed in the URL path, where Retrofit URL-encodes it, and language is
     * omitted when null.
     */
    @GET("/channels/search/{query}/")
    fun searchChannels(@Header("Auth-Token") token: String, @Path("query") query: String, @Query("language") language: String?, @Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int): Observable<ChannelsPage>
}
