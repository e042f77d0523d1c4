/*
 * Builds a growable list of liked metadata content from LikesPaginationInteractor. The first page,
 * index 1 with 20 items, is fetched directly. The result goes to PaginationContentList.create with
 * no size cap and a provider that requests each later page with the original param. Caching is
 * switched off.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.MetadataContent
import com.obbelio.android.data.interactors.request.Page
import com.obbelio.android.data.interactors.request.PaginationRequest
import com.obbelio.android.data.interactors.results.PaginationContentList
import com.obbelio.android.data.interactors.results.PaginationResult
import com.obbelio.android.data.interactors.results.UpdatableContentList
import rx.Observable
import rx.Observer

class LikesListInteractor(private val interactor: LikesPaginationInteractor) : BaseBackendInteractor<Any, UpdatableContentList<MetadataContent>>() {

    override fun getCacheMode(): CacheProcessingMode = CacheProcessingMode.NOT_CACHED_MODE

    override fun getInteractorObservable(token: String, param: Any): Observable<UpdatableContentList<MetadataContent>> {
        // Page(1, LIKES_PAGE_SIZE) asks for the first 20 likes, and result.total lets the list
        // know how many more pages remain.
        return interactor.getInteractorObservable(token, PaginationRequest(param, Page(1, LIKES_PAGE_SIZE)))
            .map { result ->
                PaginationContentList.create(result.content, result.total, LIKES_PAGE_SIZE, UNLIMITED_MAX_SIZE,
                    LikesPaginationProvider(param, interactor))
            }
    }

    companion object {
        /**
         * Shared by the first request and the list's page size, so changing it changes both
         * together.
         */
        private const val LIKES_PAGE_SIZE = 20
    }

    private class LikesPaginationProvider(private val param: Any, private val interactor: LikesPaginationInteractor) : PaginationProvider<MetadataContent> {

        override fun requestNext(page: Page, aObserver: Observer<PaginationResult<MetadataContent>>) {
            // Later pages are requested through interact with the observer supplied by the list,
            // not through getInteractorObservable as the first page is.
            interactor.interact(PaginationRequest(param, page), aObserver)
        }
    }
}
