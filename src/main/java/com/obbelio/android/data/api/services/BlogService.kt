/*
 * Declares a Retrofit call that fetches one page of blog posts as an RxJava Observable, sending
 * the session token in the Auth-Token header.
 */
package com.obbelio.android.data.api.services

import com.obbelio.android.data.api.model.BlogPostsPage
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.Query
import rx.Observable

interface BlogService {

    @GET("/blog-posts")
    fun getBlogPosts(@Header("Auth-Token") token: String,
                     @Query("pageIndex")
                     pageIndex: Int,
                     @Query("pageSize")
                     pageSize: Int): Observable<BlogPostsPage>

}
