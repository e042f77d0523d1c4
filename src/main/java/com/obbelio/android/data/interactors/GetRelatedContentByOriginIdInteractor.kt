/*
 * Fetches a page of content related to an origin id from MetadataService and turns the response
 * into a PaginationResult, selecting the not-cached mode.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.MetadataContent
import com.obbelio.android.data.api.services.MetadataService
import com.obbelio.android.data.interactors.request.PaginationRequest
import com.obbelio.android.data.interactors.results.PaginationResult
import rx.Observable

class GetRelatedContentByOriginIdInteractor(private val service: MetadataService) :
        BaseBackendInteractor<PaginationRequest<String>, PaginationResult<MetadataContent>>() {
    public override fun getInteractorObservable(token: String, request: PaginationRequest<String>): Observable<PaginationResult<MetadataContent>> {
        // request.filter holds the origin id. The same page object comes back in the result
        // together with the server's total, and dropping null items can leave fewer items than the
        // service sent.
        return service.getRelatedContent(token, request.filter, request.page.pageIndex, request.page.pageSize)
                .map { PaginationResult(request.page, it.total, it.items.filterNotNull()) }
    }

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode {
        return BaseInteractor.CacheProcessingMode.NOT_CACHED_MODE
    }
}
