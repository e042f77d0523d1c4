/*
 * Implements AdPlayerController by forwarding each lifecycle call to one controller chosen from
 * the supplied list, and logs the sdk type used. Only initAdPlayer re-selects that controller,
 * through updateCurrentSdk. So sdkPriority must be set before initAdPlayer, and the later start,
 * pause, resume, stop, destroy and release calls act on whatever that call picked. When no
 * controller matches, curentAdController stays null and every forwarded call does nothing.
 */
package com.obbelio.androidapp.ui.player.controller.local.ads

import com.obbelio.android.data.api.model.GlobalConfiguration
import com.obbelio.androidapp.ui.player.config.AdSdkPriorityConfig
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController

import timber.log.Timber

class AdPlayerControllerSwitchingFacade(val adPlayerControllers: List<AdPlayerController>) : AdPlayerController {
    /**
     * Null until initAdPlayer runs, and also null when neither priority sdk has a usable
     * controller.
     */
    var curentAdController: AdPlayerController? = null
    /**
     * Set from outside; while it is null no controller can match, because a controller's non-null
     * sdkType never equals null.
     */
    var sdkPriority: AdSdkPriorityConfig? = null

    /**
     * Reports the facade as usable even when no delegate could be selected.
     */
    override fun canUse(): Boolean {
        return true
    }

    override fun initAdPlayer(gmfPlayerController: GmfPlayerController, adShowController: AdShowController) {
        updateCurrentSdk()

        Timber.d("initAdPlayer with : ${curentAdController?.sdkType}")

        curentAdController?.initAdPlayer(gmfPlayerController, adShowController)
    }

    /**
     * Does not re-select a controller, so it relies on an earlier initAdPlayer call.
     */
    override fun startAdPlayer(gmfPlayerController: GmfPlayerController, adShowController: AdShowController) {
        Timber.d("startAdPlayer with : ${curentAdController?.sdkType}")

        curentAdController?.startAdPlayer(gmfPlayerController, adShowController)
    }

    override fun destroyAdPlayerUi() {
        Timber.d("destroyAdPlayerUi with : ${curentAdController?.sdkType}")

        curentAdController?.destroyAdPlayerUi()
    }

    override fun releaseAdPlayer() {
        Timber.d("releaseAdPlayer with : ${curentAdController?.sdkType}")

        curentAdController?.releaseAdPlayer()
    }

    override fun pauseAdPlayer() {
        Timber.d("pauseAdPlayer with : ${curentAdController?.sdkType}")

        curentAdController?.pauseAdPlayer()
    }

    override fun resumeAdPlayer() {
        Timber.d("resumeAdPlayer with : ${curentAdController?.sdkType}")

        curentAdController?.resumeAdPlayer()
    }

    override fun stopAdPlayer() {
        Timber.d("stopAdPlayer with : ${curentAdController?.sdkType}")

        curentAdController?.stopAdPlayer()
    }

    /**
     * Reports none whenever no delegate is selected.
     */
    override val sdkType: GlobalConfiguration.AdConfig.SDKType
        get() = curentAdController?.sdkType ?: GlobalConfiguration.AdConfig.SDKType.none

    // Configures the IMA controller from the priority config, then picks the first usable
    // controller for the primary sdk, falling back to the secondary one.
    fun updateCurrentSdk() {
        val availableFallBackPlayerController = adPlayerControllers.find { it.sdkType == GlobalConfiguration.AdConfig.SDKType.htmlIma }
        val sdkConfig = when {
            sdkPriority?.primarySdk?.type == GlobalConfiguration.AdConfig.SDKType.htmlIma -> sdkPriority?.primarySdk
            sdkPriority?.secondarySdk?.type == GlobalConfiguration.AdConfig.SDKType.htmlIma -> sdkPriority?.secondarySdk
            else -> null
        }
        // Only an HtmlImaAdPlayerController gets the url and daily error limit, and only when one
        // of the priority entries is htmlIma; the primary entry wins if both are.
        if (availableFallBackPlayerController is HtmlImaAdPlayerController && sdkConfig != null) {
            availableFallBackPlayerController.sdkUrl = sdkConfig.sdkUrl
            availableFallBackPlayerController.maxDailyErrorsCount = sdkConfig.dailyErrorsCount
        }


        // If the primary type's controller returns false from canUse, the secondary type is tried
        // next. The result always replaces the previous selection, even when it is null.
        curentAdController = adPlayerControllers.find { it.sdkType == (sdkPriority?.primarySdk?.type) && it.canUse() }

        if (curentAdController == null) {
            curentAdController = adPlayerControllers.find { it.sdkType == (sdkPriority?.secondarySdk?.type) && it.canUse() }
        }
    }
}
