/*
 * Reads the news feed through one Retrofit call, where newest and oldest are optional query values
 * that Retrofit omits when null.
 */
package com.obbelio.android.data.api.services

import com.obbelio.android.data.api.model.NewsFeedResponse
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.Query
import rx.Observable

interface NewsService {

    @GET("/news-feed")
    fun getNews(@Header("Auth-Token") token: String,
                @Query("newest") newest: String?,
                @Query("oldest") oldest: String?): Observable<NewsFeedResponse>

}
