/*
 * Runs one page of a channel search on ChannelsService, using the query, the language, the page
 * size and the page index. The items and total are wrapped in a PaginationResult that holds the
 * requested Page. Results use the timed cache mode. ChannelsListSearchInteractor calls it for the
 * first page and for each later page.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.Channel
import com.obbelio.android.data.api.services.ChannelsService
import com.obbelio.android.data.interactors.request.PaginationRequest
import com.obbelio.android.data.interactors.request.SearchRequestParams
import com.obbelio.android.data.interactors.results.PaginationResult

import rx.Observable

class ChannelsSearchInteractor(
        private val channelService: ChannelsService
) : BaseBackendInteractor<PaginationRequest<SearchRequestParams>, PaginationResult<Channel>>() {

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode {
        return BaseInteractor.CacheProcessingMode.TIMED_CACHED_MODE
    }

    public override fun getInteractorObservable(token: String,
                                                request: PaginationRequest<SearchRequestParams>):
            Observable<PaginationResult<Channel>> {

        val page = request.page
        val filter = request.filter

        return channelService.searchChannels(token,
                filter.query,
                filter.language,
                page.pageSize,
                page.pageIndex)
                .map { PaginationResult(page, it.total!!, it.items) }
    }
}
