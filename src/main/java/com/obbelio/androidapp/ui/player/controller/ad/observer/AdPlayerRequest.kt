/*
 * A request event that adds the repetition count and whether the ad had started.
 */
package com.obbelio.androidapp.ui.player.controller.ad.observer

import com.obbelio.android.data.api.model.GlobalConfiguration.AdConfig.SDKType

class AdPlayerRequest(
    override val sdkType: SDKType,
    override val adTagUrl: String?,
    val requestRepetition: Int,
    val isAdStarted: Boolean) : AdPlayerEvent(sdkType, adTagUrl)
