/*
 * Passes a CommentsRequest straight to CommentsService.getComments and returns the
 * CommentsResponse unchanged, with no mapping and no caching.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.CommentsResponse
import com.obbelio.android.data.api.services.CommentsService

import rx.Observable

class CommentsInteractor(
        private val service: CommentsService
) : BaseBackendInteractor<CommentsRequest, CommentsResponse>() {

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode {
        return BaseInteractor.CacheProcessingMode.NOT_CACHED_MODE
    }

    override fun getInteractorObservable(token: String, request: CommentsRequest): Observable<CommentsResponse> {
        // request.token is a field of the request and is separate from the token parameter sent
        // first. The sort order goes as its name, or as null when it is absent.
        return service.getComments(token, request.originId, request.sortOrder?.name, request.token, request.pageSize, request.pageIndex, request.secondsFrom, request.secondsTo)
    }
}
