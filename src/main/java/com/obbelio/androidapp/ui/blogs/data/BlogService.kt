/*
 * Retrofit call for one page of blog posts, where number sets the page size and the fixed fields
 * list limits what each post returns.
 */
package com.obbelio.androidapp.ui.blogs.data

import retrofit.http.GET
import retrofit.http.Query
import rx.Observable

interface BlogService {

    @GET("/posts?fields=ID%2Ctitle%2Cauthor%2Cdate%2Ccontent%2Cexcerpt%2Cfeatured_image")
    fun getPosts(@Query("page") page : Int, @Query("number") number : Int): Observable<WpPosts>
}
