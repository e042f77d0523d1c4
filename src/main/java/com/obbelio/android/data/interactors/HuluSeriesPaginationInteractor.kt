/*
 * Builds a growable list of Hulu series whose first page is loaded at once and whose later pages
 * are fetched on demand. getInteractorObservable asks HuluSeriesInteractor for page 1 and wraps
 * the result in PaginationContentList.create, along with a provider that keeps the caller's
 * params. That provider later sends each further page through the same HuluSeriesInteractor with
 * the same params.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.HuluSeries
import com.obbelio.android.data.interactors.request.Page
import com.obbelio.android.data.interactors.request.PaginationRequest
import com.obbelio.android.data.interactors.results.PaginationContentList
import com.obbelio.android.data.interactors.results.PaginationResult
import com.obbelio.android.data.interactors.results.UpdatableContentList
import rx.Observable
import rx.Observer

class HuluSeriesPaginationInteractor(private val huluSeriesInteractor: HuluSeriesInteractor) : BaseBackendInteractor<Any, UpdatableContentList<HuluSeries>>() {

    public override fun getCacheMode(): CacheProcessingMode = CacheProcessingMode.TIMED_CACHED_MODE

    public override fun getInteractorObservable(token: String, params: Any): Observable<UpdatableContentList<HuluSeries>> {
        // The first page is fetched by calling getInteractorObservable directly, while later pages
        // go through interact in the provider.
        return huluSeriesInteractor.getInteractorObservable(token, PaginationRequest(params, Page(1, HULU_SERIES_PAGE_SIZE)))
            .map { (_, total, content) ->
                PaginationContentList.create(content, total, HULU_SERIES_PAGE_SIZE, UNLIMITED_MAX_SIZE,
                    HuluSeriesPaginationProvider(params, huluSeriesInteractor))
            }
    }

    companion object {
        /**
         * Used both for the first request and as the page size given to
         * PaginationContentList.create, so the two stay equal.
         */
        private const val HULU_SERIES_PAGE_SIZE = 20
    }

    private class HuluSeriesPaginationProvider(private val params: Any, private val huluSeriesInteractor: HuluSeriesInteractor) : PaginationProvider<HuluSeries> {

        override fun requestNext(page: Page, observer: Observer<PaginationResult<HuluSeries>>) {
            // Reuses the params captured for the first page, so every page is requested with the
            // same filter value.
            huluSeriesInteractor.interact(PaginationRequest(params, page), observer)
        }
    }
}
