/*
 * Fetches an episode by origin id from EpisodesService and selects the not-cached mode; the class
 * is open, so it can be subclassed.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.Episode
import com.obbelio.android.data.api.services.EpisodesService

open class GetEpisodeByOriginIdInteractor(private val service: EpisodesService)
    : BaseBackendInteractor<String, Episode>() {
    override fun getInteractorObservable(token: String, originId: String) = service.getEpisodeByOriginId(token, originId)

    override fun getCacheMode() = CacheProcessingMode.NOT_CACHED_MODE

}
