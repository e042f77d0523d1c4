/*
 * Fetches pages of metadata content, either related to a video asset by its originId or liked by
 * the customer, through Retrofit calls returning RxJava Observables with the Auth-Token header.
 */
package com.obbelio.android.data.api.services

import com.obbelio.android.data.api.model.MetadataContentPage
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.Path
import retrofit.http.Query
import rx.Observable

interface MetadataService {

    @GET("/video-assets/{originId}/related")
    fun getRelatedContent(@Header("Auth-Token") authToken: String,
                          @Path("originId") originId: String,
                          @Query("pageIndex") pageIndex: Int,
                          @Query("pageSize") pageSize: Int): Observable<MetadataContentPage>

    /**
     * Unlike getRelatedContent, this call takes its paging values as Strings.
     */
    @GET("/customer/content/likes")
    fun getLikes(@Header("Auth-Token") authToken: String,
                 @Query("pageIndex") pageIndex: String,
                 @Query("pageSize") pageSize: String): Observable<MetadataContentPage>
}
