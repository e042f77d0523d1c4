/*
 * Defines the lifecycle every ad SDK controller implements: init, start, pause, resume, stop, UI
 * teardown and release, plus the SDK type it reports and whether it is usable now.
 */
package com.obbelio.androidapp.ui.player.controller.ad

import com.obbelio.android.data.api.model.GlobalConfiguration.AdConfig
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController

interface AdPlayerController {
    fun initAdPlayer(gmfPlayerController: GmfPlayerController, adShowController: AdShowController)
    /**
     * The callback receives an SDK type; the facade uses it to decide whether to switch to another
     * SDK.
     */
    fun startAdPlayer(
        gmfPlayerController: GmfPlayerController,
        adShowController: AdShowController,
        adStartCallback: ((AdConfig.SDKType) -> Unit)? = null
    )

    fun destroyAdPlayerUi()
    fun releaseAdPlayer()
    fun pauseAdPlayer()
    fun resumeAdPlayer()
    fun stopAdPlayer()
    val sdkType: AdConfig.SDKType
    fun canUse(): Boolean
}
