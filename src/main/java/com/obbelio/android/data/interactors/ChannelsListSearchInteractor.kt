/*
 * Builds a paged channel search list. ChannelsSearchInteractor fetches page 1 with PAGE_SIZE items
 * for the search params. The result is wrapped by PaginationContentList.create with an unlimited
 * max size and a new ChannelsSearchPaginationProvider. That provider reuses the same
 * SearchRequestParams, so every further page runs the same query and language. This interactor and
 * the page search it calls both use TIMED_CACHED_MODE.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.Channel
import com.obbelio.android.data.interactors.request.Page
import com.obbelio.android.data.interactors.request.PaginationRequest
import com.obbelio.android.data.interactors.request.SearchRequestParams
import com.obbelio.android.data.interactors.results.PaginationContentList
import com.obbelio.android.data.interactors.results.PaginationResult
import com.obbelio.android.data.interactors.results.UpdatableContentList

import rx.Observable
import rx.Observer

class ChannelsListSearchInteractor(
        private val channelsSearchInteractor: ChannelsSearchInteractor
) : BaseBackendInteractor<SearchRequestParams, UpdatableContentList<Channel>>() {

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode {
        return BaseInteractor.CacheProcessingMode.TIMED_CACHED_MODE
    }

    override fun getInteractorObservable(token: String,
                                         aParams: SearchRequestParams):
            Observable<UpdatableContentList<Channel>> {

        // The first page is index 1 with PAGE_SIZE items; the size given to create repeats it.
        return channelsSearchInteractor.getInteractorObservable(token,
                PaginationRequest<SearchRequestParams>(aParams, Page(1, PAGE_SIZE))
        ).map {
            channelsPaginationResult ->
            val list = channelsPaginationResult.content
            // No `!!` is needed here, because ChannelsSearchInteractor already applied `!!` to the
            // service total when it built this result. A missing total ends that stream in an
            // error before this map runs.
            val count = channelsPaginationResult.total
            PaginationContentList.create(list, count, PAGE_SIZE,
                    UNLIMITED_MAX_SIZE, ChannelsSearchPaginationProvider(aParams, channelsSearchInteractor))
        }
    }

    /**
     * Bound to one search's params; a separate instance is created for each list.
     */
    private class ChannelsSearchPaginationProvider(
            private val searchParams: SearchRequestParams,
            private val channelsSearchInteractor: ChannelsSearchInteractor

    ) : PaginationProvider<Channel> {
        override fun requestNext(aPage: Page, aObserver: Observer<PaginationResult<Channel>>) {
            // A new request is built per call from the stored params and the page passed in, so
            // only the page changes between requests.
            val searchRequest = PaginationRequest<SearchRequestParams>(searchParams, aPage)
            channelsSearchInteractor.interact(searchRequest, aObserver)
        }
    }
}
