/*
 * Adds a reaction to the item named by originId and emits true only when the reply status is
 * between 200 and 204 inclusive. For example, 201 gives true and 205 gives false. It uses the
 * not-cached mode.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.services.ReactionsService
import rx.Observable

class AddReactionInteractor(private val service: ReactionsService) : BaseBackendInteractor<AddReactionRequestParams, Boolean>() {

    override fun getInteractorObservable(token: String, params: AddReactionRequestParams): Observable<Boolean> =
            service.addReaction(token, params.originId, params.request).map { it.status in 200..204 }

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode = BaseInteractor.CacheProcessingMode.NOT_CACHED_MODE

}
