/*
 * Builds a paged, updatable channel list. ChannelsInteractor fetches page 1 with PAGE_SIZE items.
 * The result is wrapped by PaginationContentList.create with an unlimited max size and a fresh
 * ChannelsPaginationProvider. No provider is stored on the interactor, so each list built here
 * gets its own provider bound to the params of the call that made it. Results are not cached.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.Channel
import com.obbelio.android.data.interactors.request.ChannelsRequestParams
import com.obbelio.android.data.interactors.request.Page
import com.obbelio.android.data.interactors.request.PaginationRequest
import com.obbelio.android.data.interactors.results.PaginationContentList
import com.obbelio.android.data.interactors.results.PaginationResult
import com.obbelio.android.data.interactors.results.UpdatableContentList

import rx.Observable
import rx.Observer

class ChannelsListInteractor(private val channelsInteractor: ChannelsInteractor)
    : BaseBackendInteractor<ChannelsRequestParams, UpdatableContentList<Channel>>() {

    public override fun getCacheMode(): BaseInteractor.CacheProcessingMode {
        return BaseInteractor.CacheProcessingMode.NOT_CACHED_MODE
    }

    public override fun getInteractorObservable(token: String, params: ChannelsRequestParams): Observable<UpdatableContentList<Channel>> {
        return channelsInteractor
                .getInteractorObservable(token, PaginationRequest(params, Page(1, PAGE_SIZE)))
                .map { paginationResult ->
                    PaginationContentList.create(
                            paginationResult.content,
                            paginationResult.total!!,
                            PAGE_SIZE,
                            UNLIMITED_MAX_SIZE,
                            ChannelsPaginationProvider(params, channelsInteractor))
                }
    }

    /**
     * Holds the params from a single getInteractorObservable call. Each requestNext combines them
     * with the Page it is given, so later pages repeat the first page's filter.
     */
    private class ChannelsPaginationProvider(
            private val params: ChannelsRequestParams,
            private val channelsInteractor: ChannelsInteractor
    ) : PaginationProvider<Channel> {
        override fun requestNext(page: Page, observer: Observer<PaginationResult<Channel>>) {
            // Results are delivered to the observer through interact rather than returned.
            channelsInteractor.interact(PaginationRequest(params, page), observer)
        }
    }
}
