/*
 * Fetches a single Hulu episode by id directly from HuluService, forwarding the token unchanged
 * with no mapping of the response, and reports TIMED_CACHED_MODE as its cache mode.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.HuluEpisode
import com.obbelio.android.data.api.services.HuluService
import rx.Observable

class HuluEpisodeByIdInteractor(private val service: HuluService) : BaseBackendInteractor<String, HuluEpisode>() {

    override fun getInteractorObservable(token: String, id: String): Observable<HuluEpisode> {
        return service.getEpisodeById(token, id)
    }

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode = BaseInteractor.CacheProcessingMode.TIMED_CACHED_MODE
}
