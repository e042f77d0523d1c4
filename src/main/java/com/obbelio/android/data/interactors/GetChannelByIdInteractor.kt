/*
 * Looks up one channel through ChannelsService by passing the token, channel id and video asset
 * count straight through, and selects the not-cached mode.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.Channel
import com.obbelio.android.data.api.services.ChannelsService
import com.obbelio.android.data.interactors.request.ChannelSearchByIdRequestParams

/**
 * The constructor is protected, so only this class or a subclass can create an instance.
 */
open class GetChannelByIdInteractor protected constructor(
        private val channelsService: ChannelsService) : BaseBackendInteractor<ChannelSearchByIdRequestParams, Channel>() {

    override fun getInteractorObservable(token: String, param: ChannelSearchByIdRequestParams)
            = channelsService.getChannelById(token, param.channelId, param.videoAssetCount)

    override fun getCacheMode() = CacheProcessingMode.NOT_CACHED_MODE

}
