/*
 * Drives the Vi video-ad SDK inside the player fragment, turning its callbacks into
 * AdPlayerObserver calls and tracking events. initAdPlayer must run first to create the placement;
 * startAdPlayer then builds the observer, the view and the video ad, and loads it. SDK events are
 * dropped while no view container exists; on load, the container is attached to the fragment's UI
 * container and sized to it. Loading errors release the player and hand control back through the
 * start callback, and errors are also tracked. stopAdPlayer closes the ad, destroyAdPlayerUi
 * removes the view, and releaseAdPlayer stops the ad and drops the observer.
 */
package com.obbelio.androidapp.ui.player.controller.ad.vi

import ai.vi.mobileads.api.ViAdCallback
import ai.vi.mobileads.api.ViAdError
import ai.vi.mobileads.api.ViAdError.ViAdErrorType.AD_LOADING_ERROR
import ai.vi.mobileads.api.ViAdEvent
import ai.vi.mobileads.api.ViAdEvent.ViAdEventType.AD_CLICKED
import ai.vi.mobileads.api.ViAdEvent.ViAdEventType.AD_CLOSE
import ai.vi.mobileads.api.ViAdEvent.ViAdEventType.AD_COMPLETED
import ai.vi.mobileads.api.ViAdEvent.ViAdEventType.AD_LOADED
import ai.vi.mobileads.api.ViAdEvent.ViAdEventType.AD_PAUSED
import ai.vi.mobileads.api.ViAdEvent.ViAdEventType.AD_STARTED
import ai.vi.mobileads.api.ViAdPlacement
import ai.vi.mobileads.api.ViAdView
import ai.vi.mobileads.api.ViSdk
import ai.vi.mobileads.api.ViVideoAd

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

import com.google.android.libraries.mediaframework.layeredvideo.Util
import com.obbelio.android.data.api.model.GlobalConfiguration.AdConfig.SDKType
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.ad.AdErrorEvent
import com.obbelio.androidapp.tracking.events.ad.AdFinishEvent
import com.obbelio.androidapp.tracking.events.ad.AdRequestEvent
import com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment
import com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController
import com.obbelio.androidapp.ui.player.controller.ad.AdShowController
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerEvent
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerObserver
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerObserverImpl
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerRequest
import com.obbelio.androidapp.ui.player.controller.ad.observer.VI_ERROR_CODE
import com.obbelio.androidapp.ui.player.event.observer.PlayerObserverHelper
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController

import timber.log.Timber

class ViAdPlayerController(
    private val viSdk: ViSdk,
    private val playerFragment: PlayerFragment,
    private val tracker: Tracker): ViAdCallback, AdPlayerController {

    companion object {
        /**
         * Placement id passed to ViAdPlacement.create in initAdPlayer.
         */
        @JvmStatic
        val VI_PLACEMENT_ID: String = "YOUR_VI_PLACEMENT_ID"

        /**
         * Tag on the ad view container, looked up in the UI container by createAdView to reuse a
         * container already attached after a load.
         */
        @JvmStatic
        val VI_AD_VIEW: String = "vi_ad_view"
    }

    override val sdkType = SDKType.vi
    private var adPlayerObserver: AdPlayerObserver? = null

    /**
     * Called with this SDK type after a loading error, once the player has been released.
     */
    private var adStartCallback: ((sdkType: SDKType) -> Unit)? = null

    private var gmfPlayerController: GmfPlayerController? = null
    /**
     * Source of requestedRollType for tracking; until initAdPlayer sets it, tracked roll types
     * fall back to "Not Set".
     */
    private var adShowController: AdShowController? = null

    // Vi references
    private var adPlacement: ViAdPlacement? = null
    private var adView: ViAdView? = null
    private var adVideo: ViVideoAd? = null
    /**
     * Frame that holds adView; while it is null, onAdEvent drops every event.
     */
    private var adViewContainer: FrameLayout? = null

    override fun initAdPlayer(gmfPlayerController: GmfPlayerController, adShowController: AdShowController) {
        Timber.d("initAdPlayer")

        this.gmfPlayerController = gmfPlayerController
        this.adShowController = adShowController

        // The placement must exist before startAdPlayer, which passes it to createVideoAd.
        adPlacement = ViAdPlacement.create(VI_PLACEMENT_ID)
    }

    override fun startAdPlayer(
        gmfPlayerController: GmfPlayerController,
        adShowController: AdShowController,
        adStartCallback: ((sdkType: SDKType) -> Unit)?) {

        Timber.d("startAdPlayer")

        this.adStartCallback = adStartCallback

        // A new observer is built on each start, from this call's arguments rather than the
        // controllers stored by initAdPlayer.
        adPlayerObserver = AdPlayerObserverImpl(gmfPlayerController, adShowController)

        // Passing this registers the controller to receive onAdEvent and onAdError.
        adVideo = viSdk.createVideoAd(adPlacement, createAdView(), this)
        adVideo?.loadAd(true)
    }

    private fun createAdView(): ViAdView? {
        // A new view is built only when no tagged container is in the UI container; since the
        // container is attached there only on AD_LOADED, each call before a load builds a fresh
        // one.
        if (playerFragment.uiContainer.findViewWithTag<View>(VI_AD_VIEW) == null) {
            // Requires the fragment to be attached; context!! throws when it is null.
            adViewContainer = FrameLayout(playerFragment.context!!)
            adViewContainer?.tag = VI_AD_VIEW

            adView = ViAdView(playerFragment.context)

            adViewContainer?.addView(adView)
        }

        // When a container already exists, returns the adView kept from the earlier call.
        return adView
    }

    override fun destroyAdPlayerUi() {
        Timber.d("destroyAdPlayerUi")

        // Detaches the container; the video ad stays referenced but no longer calls back here.
        playerFragment.uiContainer.removeView(adViewContainer)
        adViewContainer = null
        adView = null

        adVideo?.removeCallback(this)
    }

    override fun releaseAdPlayer() {
        Timber.d("releaseAdPlayer")

        // Stops the ad before clearing the observer, so no callback reaches a half-released state.
        stopAdPlayer()
        adPlayerObserver = null
    }

    override fun pauseAdPlayer() {
        Timber.d("pauseAdPlayer")

        adVideo?.pause()
    }

    override fun resumeAdPlayer() {
        Timber.d("resumeAdPlayer")

        adVideo?.resume()
    }

    override fun stopAdPlayer() {
        Timber.d("stopAdPlayer")

        adVideo?.closeAd()
        adVideo?.removeCallback(this)
        // With adVideo cleared, pause and resume become no-ops until startAdPlayer runs again.
        adVideo = null
    }

    /**
     * Vi is always reported as usable; no condition is checked.
     */
    override fun canUse(): Boolean = true

    override fun onAdEvent(adEvent: ViAdEvent?) {
        Timber.d("onAdEvent: ${adEvent?.type}")

        // Drops events that arrive after destroyAdPlayerUi or before any view was built.
        if (adViewContainer == null || adView == null) {
            return
        }

        when (adEvent?.type) {
            AD_LOADED -> {
                // Attaching here rather than in createAdView keeps the container out of the layout
                // until the ad has loaded.
                playerFragment.uiContainer.addView(adViewContainer)

                // View should fit on UI container size
                adViewContainer?.layoutParams = Util.getLayoutParamsBasedOnParent(
                    adViewContainer,
                    MATCH_PARENT, MATCH_PARENT)

                // Reported as request repetition 1 with isAdStarted true and no tag URL.
                adPlayerObserver?.onAdLoaded(AdPlayerRequest(sdkType, null, 1, true))
            }

            AD_STARTED -> {
                adPlayerObserver?.onAdStarted(AdPlayerEvent(sdkType))
            }

            AD_PAUSED -> {
                adPlayerObserver?.onAdPaused(AdPlayerEvent(sdkType))
            }

            AD_CLICKED -> {
                adPlayerObserver?.onAdClicked(AdPlayerEvent(sdkType))
            }

            AD_COMPLETED -> {
                adPlayerObserver?.onAdFinish(AdPlayerEvent(sdkType))
            }

            // A close from Vi is reported to the observer as a skip.
            AD_CLOSE -> {
                adPlayerObserver?.onAdSkipped(AdPlayerEvent(sdkType))
            }

            else -> {
                Timber.d("Ignored")
            }
        }
    }

    override fun onAdError(adError: ViAdError?) {
        Timber.d("onAdError: ${adError?.type} (${adError?.message})")

        // Only loading errors end the ad and pass control back; other error types are just
        // tracked.
        if (adError?.type == AD_LOADING_ERROR) {
            releaseAdPlayer()
            // The callback runs after release, so the ad and observer are already gone when it
            // fires.
            adStartCallback?.invoke(sdkType)
        }

        trackError(adError)
    }

    private fun trackError(adError: ViAdError?) {
        // Nothing is tracked when the error or the fragment's playItem is null.
        adError?.apply {
            playerFragment.playItem?.apply {
                // Loading errors become an AdRequestEvent with 1 and false; any other type becomes
                // an AdErrorEvent carrying VI_ERROR_CODE and the Vi error type and message.
                if (adError?.type == AD_LOADING_ERROR) {
                    tracker.track(AdRequestEvent(
                        sdkType.name,
                        originId,
                        adShowController?.requestedRollType?.name ?: "Not Set",
                        null,
                        1,
                        false))
                } else {
                    tracker.track(AdErrorEvent(
                        sdkType.name,
                        VI_ERROR_CODE,
                        type.name,
                        message,
                        adShowController?.requestedRollType?.name ?: "Not Set",
                        null))
                }

                // An AdFinishEvent follows in both cases, filled from playItem metadata and ending
                // with the Vi error message.
                tracker.track(AdFinishEvent(
                    sdkType.name,
                    originId,
                    title,
                    PlayerObserverHelper.getSerieTitle(this),
                    PlayerObserverHelper.getEpisodeNumber(this),
                    adShowController?.requestedRollType?.name ?: "Not Set",
                    PlayerObserverHelper.getGenreId(this),
                    PlayerObserverHelper.getGenreName(this),
                    PlayerObserverHelper.getContentType(this),
                    PlayerObserverHelper.getAudioLanguage(currentLanguage),
                    PlayerObserverHelper.getSubtitleLanguage(currentLanguage),
                    videoSessionID,
                    null,
                    videoBitrate.title,
                    PlayerObserverHelper.getAnimeType(this),
                    message))
            }
        }
    }
}
