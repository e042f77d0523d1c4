/*
 * Turns the first page of Hulu episodes for a filter into a list that loads later pages itself.
 * getInteractorObservable requests page 1 of PAGE_SIZE from HuluEpisodesInteractor. It then builds
 * a PaginationContentList from that page's items and total, handing it a
 * HuluEpisodesPaginationProvider that holds the same filter and interactor.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.HuluEpisode
import com.obbelio.android.data.interactors.request.Page
import com.obbelio.android.data.interactors.request.PaginationRequest
import com.obbelio.android.data.interactors.results.PaginationContentList
import com.obbelio.android.data.interactors.results.PaginationResult
import com.obbelio.android.data.interactors.results.UpdatableContentList
import rx.Observable
import rx.Observer

class HuluEpisodesPaginationInteractor(private val huluEpisodesInteractor: HuluEpisodesInteractor) : BaseBackendInteractor<String, UpdatableContentList<HuluEpisode>>() {

    public override fun getInteractorObservable(token: String, params: String): Observable<UpdatableContentList<HuluEpisode>> {
        return huluEpisodesInteractor
                .getInteractorObservable(token, PaginationRequest(params, Page(1, PAGE_SIZE)))
                .map { (_, total, items) ->
                    PaginationContentList.create(items, total, PAGE_SIZE, UNLIMITED_MAX_SIZE, HuluEpisodesPaginationProvider(params, huluEpisodesInteractor))
                }
    }

    public override fun getCacheMode(): BaseInteractor.CacheProcessingMode = BaseInteractor.CacheProcessingMode.TIMED_CACHED_MODE

    /**
     * Captures the filter string so every later page is fetched with the same query as page 1.
     * Each request goes through interact with the caller's observer rather than returning an
     * Observable.
     */
    private class HuluEpisodesPaginationProvider(private val params: String,
                                                 private val huluEpisodesInteractor: HuluEpisodesInteractor)
        : PaginationProvider<HuluEpisode> {
        override fun requestNext(page: Page, observer: Observer<PaginationResult<HuluEpisode>>) {
            huluEpisodesInteractor.interact(PaginationRequest(params, page), observer)
        }
    }
}
