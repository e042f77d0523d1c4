/*
 * Fetches one page of Hulu series from HuluService for a token and returns it as a
 * PaginationResult holding the requested page, the reported total and the items.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.HuluSeries
import com.obbelio.android.data.api.services.HuluService
import com.obbelio.android.data.interactors.request.PaginationRequest
import com.obbelio.android.data.interactors.results.PaginationResult
import rx.Observable

class HuluSeriesInteractor(private val service: HuluService) : BaseBackendInteractor<PaginationRequest<Any>, PaginationResult<HuluSeries>>() {

    public override fun getCacheMode(): CacheProcessingMode = CacheProcessingMode.TIMED_CACHED_MODE

    public override fun getInteractorObservable(token: String, request: PaginationRequest<Any>): Observable<PaginationResult<HuluSeries>> {
        // The response is destructured by position, first component as the item list and second as
        // the total, then reordered to fit PaginationResult's page, total, items arguments.
        return service.getSeries(token, request.page.pageIndex, request.page.pageSize)
            .map { (items, total) ->
                PaginationResult(request.page, total, items)
            }
    }
}
