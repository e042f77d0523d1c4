/*
 * Builds a paged blog post list. The first page (index 1, PAGE_SIZE items) is fetched through
 * BlogPostsInteractor and wrapped by PaginationContentList.create together with a provider that
 * can fetch further pages. That provider keeps the same param, so every later page uses the same
 * filter as the first. Each getInteractorObservable call replaces the stored provider, and
 * isPaginated reads from whichever provider was stored last.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.BlogPost
import com.obbelio.android.data.interactors.request.Page
import com.obbelio.android.data.interactors.request.PaginationRequest
import com.obbelio.android.data.interactors.results.PaginationContentList
import com.obbelio.android.data.interactors.results.PaginationResult
import com.obbelio.android.data.interactors.results.UpdatableContentList

import rx.Observable
import rx.Observer

class BlogPostsListInteractor(
        private val blogPostsInteractor: BlogPostsInteractor
) : BaseBackendInteractor<Any?, UpdatableContentList<BlogPost>>() {

    /**
     * Keeps the param so every later page request carries the same filter as page 1.
     */
    private class BlogPostsPaginationProvider(private val param : Any?,
                                              private val blogPostsInteractor: BlogPostsInteractor) : PaginationProvider<BlogPost> {

        /**
         * Rewritten on every requestNext call. For example, index 2 sets it true, and a later call
         * with index 1 sets it back to false.
         */
        var isPaginated: Boolean = false

        override fun requestNext(page: Page, observer: Observer<PaginationResult<BlogPost>>) {
            isPaginated = page.pageIndex > 1
            // The page goes out through interact, so results reach the given observer instead of
            // being returned.
            blogPostsInteractor.interact(PaginationRequest(param, page), observer)
        }
    }

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode {
        return BaseInteractor.CacheProcessingMode.UPDATING_CACHE_MODE
    }

    /**
     * Null until the first getInteractorObservable call.
     */
    private var paginationProvider : BlogPostsPaginationProvider? = null

    override fun getInteractorObservable(token: String, param: Any?): Observable<UpdatableContentList<BlogPost>> {
        paginationProvider = BlogPostsPaginationProvider(param,blogPostsInteractor)
        return blogPostsInteractor.getInteractorObservable(token ,PaginationRequest(param, Page(1, PAGE_SIZE)))
                .map {
                    // A null total throws inside map and reaches the subscriber as an error. The
                    // PAGE_SIZE repeats the first page size.
                    PaginationContentList.create(it.content, it.total!!, PAGE_SIZE, UNLIMITED_MAX_SIZE, paginationProvider )
                }
    }

    /**
     * False before any list is built, or while only page 1 has been requested.
     */
    val isPaginated: Boolean
        get() = paginationProvider?.isPaginated ?: false
}
