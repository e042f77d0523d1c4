/*
 * Decides when a preroll, midroll or postroll ad should be requested during playback, and counts
 * the ads played in the shared AdShowConfig. A true result from checkContentPosition stores the
 * chosen type in requestedRollType and blocks further checks until unfreeze is called. Ad
 * callbacks then raise that type's counter once. isTimeForNextAd asks whether another ad of a type
 * that has already started may follow.
 */
package com.obbelio.androidapp.ui.player.controller.ad

import com.obbelio.android.common.utils.VideoUtils.AdRollType
import com.obbelio.android.common.utils.VideoUtils.AdRollType.MIDROLL
import com.obbelio.android.common.utils.VideoUtils.AdRollType.POSTROLL
import com.obbelio.android.common.utils.VideoUtils.AdRollType.PREROLL
import com.obbelio.androidapp.ui.player.config.PlaybackAdConfiguration

import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

class AdShowController(val adPlaybackConfig: PlaybackAdConfiguration?, val adShowConfig: AdShowConfig) {
    init {
        Timber.d("$adPlaybackConfig : $adShowConfig")
    }

    private var rollCounterIncremented = false
    private val freeze = AtomicBoolean()

    var requestedRollType: AdRollType? = null

    /**
     * Returns true at most once per freeze: the first matching roll type is requested and the
     * position is saved as lastPosition, so later calls return false until unfreeze.
     */
    fun checkContentPosition(positionSeconds: Int, durationSeconds: Int): Boolean {
        return if (!freeze.get() && isTimeForAd(positionSeconds, durationSeconds)) {
            freeze(positionSeconds)
            true
        } else {
            false
        }
    }

    /**
     * Only roll types whose counter is above zero and still below the configured count qualify,
     * checked in preroll, midroll, postroll order with no position test.
     */
    fun isTimeForNextAd(): Boolean {
        return isTimeForNextPreRoll() || isTimeForNextMidRoll() || isTimeForNextPostRoll()
    }

    private fun isTimeForAd(currentPosition: Int, contentDuration: Int): Boolean {
        // Zeroing midRolls on every check means the count test in isTimeForMidRoll only needs
        // midRollCount above zero.
        adShowConfig.midRolls = 0
        // requestAd always returns true, so the first matching type in this order wins and sets
        // requestedRollType.
        return isTimeForPreRoll(currentPosition) || isTimeForPostRoll(currentPosition, contentDuration) || isTimeForMidRoll(
            currentPosition
        )
    }

    /**
     * Example: with preRollOffset 5 and firstPosition 0, position 3 gives false and position 5
     * gives true; an offset of 0 matches at any position.
     */
    private fun isTimeForPreRoll(currentPosition: Int): Boolean {
        return adPlaybackConfig != null &&
                adShowConfig.preRolls < adPlaybackConfig.preRollCount &&
                adShowConfig.firstPosition <= adPlaybackConfig.preRollOffset &&
                (adPlaybackConfig.preRollOffset == 0
                        || currentPosition >= adPlaybackConfig.preRollOffset) &&
                requestAd(PREROLL)
    }

    private fun isTimeForNextPreRoll() = adPlaybackConfig != null &&
            adShowConfig.preRolls > 0 &&
            adShowConfig.preRolls < adPlaybackConfig.preRollCount &&
            requestAd(PREROLL)

    private fun isTimeForMidRoll(currentPosition: Int): Boolean {
        return adPlaybackConfig != null &&
                adShowConfig.midRolls < adPlaybackConfig.midRollCount &&
                currentPosition - adShowConfig.lastPosition >= adPlaybackConfig.midRollInterval &&
                requestAd(MIDROLL)
    }

    private fun isTimeForNextMidRoll() = adPlaybackConfig != null &&
            adShowConfig.midRolls > 0 &&
            adShowConfig.midRolls < adPlaybackConfig.midRollCount &&
            requestAd(MIDROLL)

    private fun isTimeForPostRoll(currentPosition: Int, contentDuration: Int): Boolean {
        return adPlaybackConfig != null &&
                contentDuration > 0 &&
                currentPosition + adPlaybackConfig.postRollOffset >= contentDuration &&
                adShowConfig.postRolls < adPlaybackConfig.postRollCount &&
                requestAd(POSTROLL)
    }

    private fun isTimeForNextPostRoll() = adPlaybackConfig != null &&
            adShowConfig.postRolls > 0 &&
            adShowConfig.postRolls < adPlaybackConfig.postRollCount &&
            requestAd(POSTROLL)

    /**
     * Always returns true so it can end a condition chain; clearing rollCounterIncremented lets
     * the next finish, error, click or skip count this request exactly once.
     */
    private fun requestAd(rollType: AdRollType): Boolean {
        Timber.d("Requested: %s", rollType)
        requestedRollType = rollType
        rollCounterIncremented = false
        return true
    }

    fun freeze(lastPosition: Int) {
        Timber.d("freeze")
        freeze.set(true)
        adShowConfig.lastPosition = lastPosition
    }

    fun unfreeze() {
        Timber.d("unfreeze")
        freeze.set(false)
    }

    private fun incrementRollCounter() {
        if (!rollCounterIncremented) {
            requestedRollType?.let {
                when (it) {
                    PREROLL -> adShowConfig.preRolls++
                    MIDROLL -> adShowConfig.midRolls++
                    POSTROLL -> adShowConfig.postRolls++
                    else -> {
                    }
                }
            }
            rollCounterIncremented = true
        }
    }

    fun onAdFinish() {
        Timber.d("Finished: %s", requestedRollType)
        incrementRollCounter()
    }

    fun onAdError() {
        Timber.d("Error: %s", requestedRollType)
        incrementRollCounter()
    }

    fun onAdClicked() {
        Timber.d("onAdClicked: %s", requestedRollType)
        incrementRollCounter()
    }

    fun onAdSkipped() {
        Timber.d("onAdSkipped: %s", requestedRollType)
        incrementRollCounter()
    }
}
