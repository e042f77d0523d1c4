/*
 * Fetches the reaction lists for an origin id from ReactionsService, returns the service result
 * unchanged, and selects the not-cached mode.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.Reactions
import com.obbelio.android.data.api.services.ReactionsService
import rx.Observable

/**
 * Only originId is read from ReactionsRequest.
 */
class GetReactionsInteractor(private val service: ReactionsService) : BaseBackendInteractor<ReactionsRequest, List<Reactions>>() {
    override fun getInteractorObservable(token: String, request: ReactionsRequest): Observable<List<Reactions>> {
        return service.getReactions(token, request.originId)
    }

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode {
        return BaseInteractor.CacheProcessingMode.NOT_CACHED_MODE
    }

}
