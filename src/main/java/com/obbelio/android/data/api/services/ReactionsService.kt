/*
 * Posts a reaction to a video asset and reads its reactions, both on the same originId path with
 * POST and GET, through Retrofit calls returning RxJava Observables.
 */
package com.obbelio.android.data.api.services

import com.obbelio.android.data.api.model.Reactions
import com.obbelio.android.data.interactors.AddReactionRequest
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.POST
import retrofit.http.Path
import rx.Observable

interface ReactionsService {

    /**
     * Returns the raw response, not the updated reactions.
     */
    @POST("/video-assets/{originId}/reactions")
    fun addReaction(@Header("Auth-Token") authToken: String,
                    @Path("originId") originId: String,
                    @Body request: AddReactionRequest): Observable<retrofit.client.Response>

    @GET("/video-assets/{originId}/reactions")
    fun getReactions(@Header("Auth-Token") authToken: String,
                     @Path("originId") originId: String): Observable<List<Reactions>>

}
