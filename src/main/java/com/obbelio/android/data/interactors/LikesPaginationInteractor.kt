/*
 * Fetches one page of likes from MetadataService and wraps the returned total and items with the
 * requested page in a PaginationResult.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.MetadataContent
import com.obbelio.android.data.api.services.MetadataService
import com.obbelio.android.data.interactors.request.PaginationRequest
import com.obbelio.android.data.interactors.results.PaginationResult
import rx.Observable

class LikesPaginationInteractor(private val service: MetadataService) : BaseBackendInteractor<PaginationRequest<Any>, PaginationResult<MetadataContent>>() {

    override fun getCacheMode(): CacheProcessingMode = CacheProcessingMode.NOT_CACHED_MODE

    public override fun getInteractorObservable(token: String, request: PaginationRequest<Any>): Observable<PaginationResult<MetadataContent>> {
        // The service takes page index and size as strings, so Page(1, 20) is sent as "1" and
        // "20".
        return service.getLikes(token, request.page.pageIndex.toString(), request.page.pageSize.toString())
            .map { page -> PaginationResult<MetadataContent>(request.page, page.total, page.items) }
    }
}
