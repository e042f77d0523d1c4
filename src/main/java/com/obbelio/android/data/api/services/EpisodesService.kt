/*
 * Declares one Retrofit call that loads an episode by its origin id as an RxJava Observable,
 * authenticated by the Auth-Token header.
 */
package com.obbelio.android.data.api.services

import com.obbelio.android.data.api.model.Episode
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.Path
import rx.Observable

interface EpisodesService {

    @GET("/episodes/{originId}")
    fun getEpisodeByOriginId(@Header("Auth-Token") token: String, @Path("originId") originId: String): Observable<Episode>

}
