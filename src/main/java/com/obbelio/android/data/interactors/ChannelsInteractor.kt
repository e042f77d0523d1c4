/*
 * Fetches one page of channels from ChannelsService. The filter fields and the page size and index
 * are spread into the service call, and the response items and total are wrapped in a
 * PaginationResult. Results are not cached. ChannelsListInteractor calls it both for page 1 and
 * for each later page.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.Channel
import com.obbelio.android.data.api.services.ChannelsService
import com.obbelio.android.data.interactors.request.ChannelsRequestParams
import com.obbelio.android.data.interactors.request.PaginationRequest
import com.obbelio.android.data.interactors.results.PaginationResult

import rx.Observable

class ChannelsInteractor (
        private val service: ChannelsService
) : BaseBackendInteractor<PaginationRequest<ChannelsRequestParams>, PaginationResult<Channel>>() {

    public override fun getCacheMode(): BaseInteractor.CacheProcessingMode {
        return BaseInteractor.CacheProcessingMode.NOT_CACHED_MODE
    }

    public override fun getInteractorObservable(token: String, request: PaginationRequest<ChannelsRequestParams>): Observable<PaginationResult<Channel>> {
        return service
                .getChannels(token,
                        request.filter.type,
                        request.filter.genreId,
                        request.filter.language,
                        request.filter.sortOrder.name,
                        request.filter.videoAssetCount,
                        request.page.pageSize,
                        request.page.pageIndex)
                .map { PaginationResult(request.page, it.total!!, it.items) }
    }

}
