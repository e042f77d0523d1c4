/*
 * Loads blog posts page by page through BlogService and maps each response into serializable
 * PostItem lists with a total count. The BaseInteractor subclass supplies a cache mode and the
 * observable that fetches one Page. PostItem can also be built from the BlogPost model.
 */
package com.obbelio.androidapp.ui.blogs.data

import com.obbelio.android.data.api.model.BlogPost
import com.obbelio.android.data.interactors.BaseInteractor
import com.obbelio.android.data.interactors.request.Page
import java.io.Serializable
import java.util.Date
import rx.Observable

class BlogsInteractor(val service: BlogService) : BaseInteractor<Page, BlogsInteractor.PostItems>() {

    override fun getCacheMode(): CacheProcessingMode = CacheProcessingMode.UPDATING_CACHE_MODE

    override fun getInteractorObservable(page: Page): Observable<PostItems> =
            service.getPosts(page.pageIndex, page.pageSize)
                    .map {
                        // Each WpPost becomes a PostItem, with the author reduced to renderedName
                        // and the avatar URL.
                        val items = it.posts.map {
                            PostItem(
                                    it.title, it.excerpt, it.content, it.image, it.author.renderedName, it.author.avatarUrl,
                                    it.date
                            )
                        }
                        // totalCount comes from the response's found field, not from items.size.
                        PostItems(items, it.total)
                    }


    data class PostItem(val title: String, val excerpt: String, val content: String,
                        var imageUrl: String, val authorName: String, val authorAvatarUrl: String,
                        val date: Date): Serializable {

        companion object {
            /**
             * Null optional BlogPost fields become empty strings, while title and publishingDate
             * are passed through unchanged.
             */
            fun createFromBlogPost(blogPost: BlogPost): PostItem {

                return PostItem(
                    blogPost.title,
                    blogPost.excerpt ?: "",
                    blogPost.content ?: "",
                    blogPost.imageUrl ?: "",
                    blogPost.authorName ?: "",
                    blogPost.authorAvatarUrl ?: "",
                    blogPost.publishingDate
                )
            }
        }
    }

    data class PostItems(
            val items: List<PostItem>,
            val totalCount: Int
    ): Serializable
}
