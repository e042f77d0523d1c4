/*
 * Loads the first page of content related to an origin id and wraps it in a list that can fetch
 * more pages on demand. The wrapped interactor is asked once, through getInteractorObservable, for
 * page 1. The returned content and total seed a PaginationContentList, whose anonymous provider
 * later calls the same interactor's interact for each further page, reusing the originId captured
 * here. The cache mode is NOT_CACHED_MODE.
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

/**
 * Used for the first request and also passed to create, so page 1 and the page size the list is
 * given always match.
 */
private const val DEFAULT_PAGE_SIZE = 20

open class GetRelatedContentListInteractor(private val interactor: GetRelatedContentByOriginIdInteractor) : BaseBackendInteractor<String, UpdatableContentList<MetadataContent>>() {

    override fun getInteractorObservable(token: String, originId: String): Observable<UpdatableContentList<MetadataContent>> {
        return interactor
                .getInteractorObservable(token, PaginationRequest(originId, Page(1, DEFAULT_PAGE_SIZE)))
                .map { paginationResult ->
                    PaginationContentList
                            .create(paginationResult.content, paginationResult.total,
                                    DEFAULT_PAGE_SIZE, UNLIMITED_MAX_SIZE, object : PaginationProvider<MetadataContent> {
                                override fun requestNext(page: Page, observer: Observer<PaginationResult<MetadataContent>>) {
                                    interactor.interact(PaginationRequest(originId, page), observer)
                                }
                            })
                }
    }

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode = BaseInteractor.CacheProcessingMode.NOT_CACHED_MODE

}
