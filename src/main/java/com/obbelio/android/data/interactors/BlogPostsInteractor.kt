/*
 * Fetches one page of blog posts and wraps the server's total and items in a PaginationResult. The
 * request's type parameter is Any? and its payload is never read here. Only the page index and
 * page size reach the service.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.BlogPost
import com.obbelio.android.data.api.services.BlogService
import com.obbelio.android.data.interactors.request.PaginationRequest
import com.obbelio.android.data.interactors.results.PaginationResult
import rx.Observable

class BlogPostsInteractor(private val blogService: BlogService)
    : BaseBackendInteractor<PaginationRequest<Any?>, PaginationResult<BlogPost>>() {

    /**
     * The requested page is echoed back in the result.
     */
    public override fun getInteractorObservable(token: String, paginationRequest: PaginationRequest<Any?>): Observable<PaginationResult<BlogPost>> =
            blogService
                    .getBlogPosts(token, paginationRequest.page.pageIndex, paginationRequest.page.pageSize)
                    .map { PaginationResult(paginationRequest.page, it.total, it.items) }

    /**
     * Uses the same updating cache mode as AddCommentInteractor.
     */
    override fun getCacheMode(): BaseInteractor.CacheProcessingMode = BaseInteractor.CacheProcessingMode.UPDATING_CACHE_MODE
}
