/*
 * Turns a follow or unfollow request into a success flag. The action type chooses the
 * ChannelsService call, and the response status maps to true only from 200 to 204 inclusive. For
 * example, 201 gives true and 205 gives false. Any other action type emits false without calling
 * the service.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.services.ChannelsService
import com.obbelio.android.data.interactors.request.ChannelsFollowRequestParams
import com.obbelio.android.data.interactors.request.FollowActionType

import rx.Observable

class ChannelsFollowFacadeInteractor(
        private val service: ChannelsService
) : BaseBackendInteractor<ChannelsFollowRequestParams, Boolean>() {

    public override fun getCacheMode(): BaseInteractor.CacheProcessingMode {
        return BaseInteractor.CacheProcessingMode.UPDATING_CACHE_MODE
    }

    public override fun getInteractorObservable(token: String, params: ChannelsFollowRequestParams): Observable<Boolean> {
        return when (params.actionType) {
            // The third argument is always sent as an empty string.
            FollowActionType.FOLLOW -> service.followChannel(token, params.channelId, "")
                    .map { it.status in 200..204 }
            FollowActionType.UNFOLLOW -> service.unfollowChannel(token, params.channelId)
                    .map { it.status >= 200 && it.status <= 204 }
            else -> Observable.just(false)
        }
    }

}
