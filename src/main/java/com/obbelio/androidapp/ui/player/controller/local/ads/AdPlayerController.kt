/*
 * Defines the lifecycle each ad sdk player implements: report whether it is usable, initialise and
 * start against a GmfPlayerController and AdShowController, then pause, resume, stop, destroy its
 * UI and release.
 */
package com.obbelio.androidapp.ui.player.controller.local.ads

import com.obbelio.android.data.api.model.GlobalConfiguration
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController

interface AdPlayerController {
    val sdkType: GlobalConfiguration.AdConfig.SDKType

    fun canUse(): Boolean

    fun initAdPlayer(
            playerController: GmfPlayerController,
            adShowController: AdShowController)

    fun startAdPlayer(
            playerController: GmfPlayerController,
            adShowController: AdShowController)

    fun destroyAdPlayerUi()

    fun releaseAdPlayer()

    fun pauseAdPlayer()

    fun resumeAdPlayer()

    fun stopAdPlayer()
}
