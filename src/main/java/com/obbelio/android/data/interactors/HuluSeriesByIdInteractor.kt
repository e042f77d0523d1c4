/*
 * Fetches a single Hulu series by id directly from HuluService, forwarding the token with no
 * mapping of the response, and reports TIMED_CACHED_MODE as its cache mode.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.HuluSeries
import com.obbelio.android.data.api.services.HuluService
import rx.Observable

class HuluSeriesByIdInteractor(private val service: HuluService) : BaseBackendInteractor<String, HuluSeries>() {

    override fun getInteractorObservable(token: String, id: String): Observable<HuluSeries> {
        return service.getSeriesById(token, id)
    }

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode = BaseInteractor.CacheProcessingMode.TIMED_CACHED_MODE
}
