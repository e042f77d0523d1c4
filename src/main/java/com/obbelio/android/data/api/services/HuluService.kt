/*
 * Exposes the partner endpoints under /partners/hulu as Retrofit calls returning RxJava
 * Observables. They provide paged search, a paged series listing, the paged episodes of a series,
 * and single lookups of an episode or series by string id. Each call carries the session token in
 * the Auth-Token header.
 */
package com.obbelio.android.data.api.services

import com.obbelio.android.data.api.model.HuluEpisode
import com.obbelio.android.data.api.model.HuluEpisodesPage
import com.obbelio.android.data.api.model.HuluSeries
import com.obbelio.android.data.api.model.HuluSeriesPage
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.Path
import retrofit.http.Query
import rx.Observable

interface HuluService {
    /**
     * The search text is placed in the URL path, where Retrofit URL-encodes it, and results come
     * back as pages of series.
     */
    @GET("/partners/hulu/search/{query}")
    fun search(@Header("Auth-Token") authToken: String,
               @Path("query") query: String,
               @Query("pageIndex") pageIndex: Int,
               @Query("pageSize")
               pageSize: Int): Observable<HuluSeriesPage>

    @GET("/partners/hulu/series")
    fun getSeries(@Header("Auth-Token") authToken: String,
                  @Query("pageIndex") pageIndex: Int,
                  @Query("pageSize") pageSize: Int): Observable<HuluSeriesPage>

    @GET("/partners/hulu/series/{id}/episodes")
    fun getEpisodes(@Header("Auth-Token") authToken: String,
                    @Path("id") id: String,
                    @Query("pageIndex") pageIndex: Int,
                    @Query("pageSize") pageSize: Int): Observable<HuluEpisodesPage>

    @GET("/partners/hulu/episodes/{id}")
    fun getEpisodeById(@Header("Auth-Token") authToken: String, @Path("id") id: String): Observable<HuluEpisode>

    @GET("/partners/hulu/series/{id}")
    fun getSeriesById(@Header("Auth-Token") authToken: String, @Path("id") id: String): Observable<HuluSeries>
}
