/*
 * Runs a Hulu series search for a query string, one page at a time, and repackages the response as
 * a PaginationResult. Page index and size come from the request, the response is destructured as
 * items then total, and the requested Page is passed into the result alongside them.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.HuluSeries
import com.obbelio.android.data.api.services.HuluService
import com.obbelio.android.data.interactors.request.PaginationRequest
import com.obbelio.android.data.interactors.results.PaginationResult
import rx.Observable

class HuluSearchInteractor(private val service: HuluService) : BaseBackendInteractor<PaginationRequest<String>, PaginationResult<HuluSeries>>() {
    public override fun getInteractorObservable(token: String, request: PaginationRequest<String>): Observable<PaginationResult<HuluSeries>> {
        return service.search(token, request.filter, request.page.pageIndex, request.page.pageSize)
                .map { (items, total) ->
                    PaginationResult(request.page, total, items)
                }
    }

    public override fun getCacheMode(): BaseInteractor.CacheProcessingMode = BaseInteractor.CacheProcessingMode.TIMED_CACHED_MODE

}
