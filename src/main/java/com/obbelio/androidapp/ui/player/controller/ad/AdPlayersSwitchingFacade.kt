/*
 * Wraps an array of ad controllers and forwards each lifecycle call to the currently selected one,
 * so callers see a single controller. initAdPlayer copies htmlIma settings from sdkPriority, picks
 * the first array entry if nothing is selected yet, and initializes that entry. startAdPlayer
 * gives the current controller a callback. When that callback reports vi while the player fragment
 * is visible, the facade switches to the usable SDK named in sdkPriority, initializes it and
 * reports its type. Set sdkPriority before initAdPlayer so its settings apply.
 */
package com.obbelio.androidapp.ui.player.controller.ad

import com.obbelio.android.data.api.model.GlobalConfiguration.AdConfig
import com.obbelio.android.data.api.model.GlobalConfiguration.AdConfig.SDKType
import com.obbelio.androidapp.ui.player.config.AdSdkPriorityConfig
import com.obbelio.androidapp.ui.player.controller.ad.ima.HtmlImaAdPlayerController
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController
import timber.log.Timber

class AdPlayersSwitchingFacade(val adPlayerControllers: Array<AdPlayerController>) : AdPlayerController {
    /**
     * This is null until initAdPlayer or a switch picks a controller, and every forwarding method
     * does nothing while it stays null.
     */
    private var currentAdController: AdPlayerController? = null
    var sdkPriority: AdSdkPriorityConfig? = null

    override fun initAdPlayer(
        gmfPlayerController: GmfPlayerController,
        adShowController: AdShowController
    ) {
        Timber.d("initAdPlayer with : ${this.currentAdController?.sdkType}")
        initHtmlImaAdController()
        // A controller that is already selected, for example one picked after a vi handover, is
        // kept and not reset to the default.
        if (currentAdController == null) switchOnDefaultController()
        currentAdController?.initAdPlayer(gmfPlayerController, adShowController)
    }

    private fun initHtmlImaAdController() {
        val htmlImaAdController = adPlayerControllers.firstOrNull { it.sdkType == SDKType.htmlIma }
        // Settings come from whichever priority slot names htmlIma, with primary checked first; if
        // neither does, the controller keeps its current values.
        val adSdkConfig = if (sdkPriority?.primarySdk?.type == SDKType.htmlIma) {
            sdkPriority?.primarySdk
        } else if (sdkPriority?.secondarySdk?.type == SDKType.htmlIma) {
            sdkPriority?.secondarySdk
        } else null

        if (htmlImaAdController is HtmlImaAdPlayerController && adSdkConfig != null) {
            htmlImaAdController.sdkUrl = adSdkConfig.sdkUrl
            htmlImaAdController.maxDailyErrorsCount = adSdkConfig.dailyErrorsCount
        }
    }

    override fun startAdPlayer(
        gmfPlayerController: GmfPlayerController,
        adShowController: AdShowController,
        adStartCallback: ((AdConfig.SDKType) -> Unit)?
    ) {
        Timber.d("startAdPlayer with : ${this.currentAdController?.sdkType} $adStartCallback")
        // The caller's callback is reached only through nextSdk, which calls it only on a vi
        // handover.
        currentAdController?.startAdPlayer(gmfPlayerController, adShowController) {
            nextSdk(it, gmfPlayerController, adShowController, adStartCallback)
        }
    }

    override fun destroyAdPlayerUi() {
        Timber.d("destroyAdPlayerUi with : ${this.currentAdController?.sdkType}")
        currentAdController?.destroyAdPlayerUi()
    }

    override fun releaseAdPlayer() {
        Timber.d("releaseAdPlayer with : ${this.currentAdController?.sdkType}")
        currentAdController?.releaseAdPlayer()
    }

    override fun pauseAdPlayer() {
        Timber.d("pauseAdPlayer with : ${this.currentAdController?.sdkType}")
        currentAdController?.pauseAdPlayer()
    }

    override fun resumeAdPlayer() {
        Timber.d("resumeAdPlayer with : ${this.currentAdController?.sdkType}")
        currentAdController?.resumeAdPlayer()
    }

    override fun stopAdPlayer() {
        Timber.d("stopAdPlayer with : ${this.currentAdController?.sdkType}")
        currentAdController?.stopAdPlayer()
    }

    /**
     * This returns none rather than null while no controller is selected.
     */
    override val sdkType: SDKType
        get() = currentAdController?.sdkType ?: SDKType.none

    fun switchOnDefaultController() {
        // Index 0 is the default, so an empty array throws here.
        currentAdController = adPlayerControllers[0]
    }

    private fun switchOnCmsDefinedController() {
        val primaryType = sdkPriority?.primarySdk?.type
        // For example, if primary is vi but vi.canUse() is false and secondary htmlIma is usable,
        // htmlIma is chosen. If nothing matches, or sdkPriority is null, the current controller
        // becomes null and later calls do nothing.
        currentAdController = adPlayerControllers.firstOrNull { it.sdkType == primaryType && it.canUse() }

        if (currentAdController == null) {
            val secondaryType = sdkPriority?.secondarySdk?.type
            currentAdController = adPlayerControllers.firstOrNull { it.sdkType == secondaryType && it.canUse() }
        }
    }

    // Once the vi SDK hands over, switch to the CMS-defined controller and report its type.
    private fun nextSdk(
        sdkType: SDKType,
        gmfPlayerController: GmfPlayerController,
        adShowController: AdShowController,
        adStartCallback: ((AdConfig.SDKType) -> Unit)?
    ) {
        // While the fragment is hidden, no switch happens and the caller's callback is not
        // invoked.
        if (gmfPlayerController.isVisiblePlayerFragment()) {
            when (sdkType) {
                SDKType.vi -> {
                    switchOnCmsDefinedController()
                    currentAdController?.initAdPlayer(gmfPlayerController, adShowController)
                    // The callback receives none when neither CMS-defined SDK was usable.
                    adStartCallback?.let { it(this.currentAdController?.sdkType ?: SDKType.none) }
                }

                else -> {}
            }
        }
    }

    override fun canUse() = true
}
