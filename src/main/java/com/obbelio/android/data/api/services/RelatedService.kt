/*
 * Retrofit endpoint that fetches one page of content related to a video asset, sending the token
 * as an Auth-Token header and emitting the result through an RxJava Observable.
 */
package com.obbelio.android.data.api.services

import com.obbelio.android.data.api.model.MetadataContentPage
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.Path
import retrofit.http.Query
import rx.Observable

interface RelatedService {

    @GET("/video-assets/{originId}/related")
    fun getRelatedContent(@Header("Auth-Token") authToken: String,
                          @Path("originId") originId: String,
                          @Query("pageIndex") pageIndex: Int,
                          @Query("pageSize") pageSize: Int): Observable<MetadataContentPage>
}
