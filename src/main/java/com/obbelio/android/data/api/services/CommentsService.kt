/*
 * Wraps the comment endpoints of a video asset, addressed by its originId, as Retrofit calls
 * returning RxJava Observables. They cover posting a comment, reporting one, reading a filtered
 * page of comments and reading a summary. The session token goes in the Auth-Token header on every
 * call.
 */
package com.obbelio.android.data.api.services

import com.obbelio.android.data.api.model.Comment
import com.obbelio.android.data.api.model.CommentSummary
import com.obbelio.android.data.api.model.CommentsResponse
import com.obbelio.android.data.interactors.AddCommentRequest
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.POST
import retrofit.http.Path
import retrofit.http.Query
import rx.Observable

interface CommentsService {

    @POST("/comments/{commentId}/complaints")
    fun addComplaint(@Header("Auth-Token") authToken: String,
                     @Path("commentId") commentId: String,
                     @Body body: String): Observable<retrofit.client.Response>

    @POST("/video-assets/{originId}/comments")
    fun addComment(@Header("Auth-Token") authToken: String,
                   @Path("originId") originId: String,
                   @Body request: AddCommentRequest): Observable<Comment>

    /**
     * Every query argument here is nullable and is dropped from the URL when null. Callers can
     * therefore combine pageSize and pageIndex paging, a token query value separate from the
     * Auth-Token header, and a secondsFrom to secondsTo window as needed.
     */
    @GET("/video-assets/{originId}/comments")
    fun getComments(@Header("Auth-Token") authToken: String,
                    @Path("originId") originId: String,
                    @Query("sortOrder") sortOrder: String?,
                    @Query("token") token: String?,
                    @Query("pageSize") pageSize: Int?,
                    @Query("pageIndex") pageIndex: Int?,
                    @Query("secondsFrom") secondsFrom: Int?,
                    @Query("secondsTo") secondsTo: Int?): Observable<CommentsResponse>

    @GET("/video-assets/{originId}/comments/summary")
    fun getCommentsSummary(@Header("Auth-Token") authToken: String,
                           @Path("originId") originId: String): Observable<List<CommentSummary>>

}
