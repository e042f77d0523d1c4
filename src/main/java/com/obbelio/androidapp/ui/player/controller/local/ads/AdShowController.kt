/*
 * Decides during content playback when a pre-roll, mid-roll or post-roll ad is due, comparing
 * limits and offsets in PlaybackAdConfiguration with counts kept in AdShowConfig. A positive
 * checkContentPosition records the roll type in requestedRollType and freezes checks; an onAd
 * callback then bumps that type's counter and clears the request, and unfreeze must be called
 * before checks resume.
 */
package com.obbelio.androidapp.ui.player.controller.local.ads

import com.obbelio.android.common.utils.VideoUtils
import com.obbelio.androidapp.ui.player.config.PlaybackAdConfiguration
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class AdShowController(
        val adPlaybackConfig: PlaybackAdConfiguration?,
        val adShowConfig: AdShowConfig
) {

    var requestedRollType: VideoUtils.AdRollType? = null

    /**
     * While set, checkContentPosition returns false.
     */
    private val frozen = AtomicBoolean()

    init {
        Timber.d("$adPlaybackConfig : $adShowConfig")
    }

    fun checkContentPosition(positionSeconds: Int, durationSeconds: Int): Boolean{
        // Freezing also stores the position as lastPosition, the base for the next mid-roll
        // interval.
        val result = if(!frozen.get() && isTimeForAd(positionSeconds, durationSeconds)) {
            freeze(positionSeconds)
            true
        } else {
            false
        }

        return result
    }

    fun isTimeForNextAd(): Boolean {
        return isTimeForNextPreRoll() || isTimeForNextMidRoll() || isTimeForNextPostRoll()
    }
    private fun isTimeForAd(currentPosition: Int, duration: Int): Boolean {
        // The mid-roll counter is reset before every position check
        adShowConfig.midRolls = 0
        // Short-circuiting means only the first passing check, in pre, post, mid order, reaches
        // requestAd and sets requestedRollType.
        return isTimeForPreRoll(currentPosition) ||
                isTimeForPostRoll(currentPosition, duration) ||
                isTimeForMidRoll(currentPosition)
    }

    /**
     * An offset of 0 allows the pre-roll at any position; with offset 30, position 25 fails and 30
     * passes, provided firstPosition is at most 30.
     */
    private fun isTimeForPreRoll(currentPosition: Int): Boolean =
            adPlaybackConfig != null
                    && adShowConfig.preRolls < adPlaybackConfig.preRollCount
                    && (adShowConfig.firstPosition <= adPlaybackConfig.preRollOffset)
                    && (adPlaybackConfig.preRollOffset == 0
                    || currentPosition >= adPlaybackConfig.preRollOffset)
                    && requestAd(VideoUtils.AdRollType.PREROLL)

    /**
     * With preRollCount 3, counts 1 and 2 pass; with count 1 the range is empty, so no chained
     * pre-roll.
     */
    private fun isTimeForNextPreRoll(): Boolean = adPlaybackConfig != null
            && adShowConfig.preRolls in (1..(adPlaybackConfig.preRollCount - 1))
            && requestAd(VideoUtils.AdRollType.PREROLL)

    /**
     * Measured from lastPosition: with interval 600 and lastPosition 120, position 720 passes.
     */
    private fun isTimeForMidRoll(currentPosition: Int): Boolean =
            adPlaybackConfig != null &&
                    adShowConfig.midRolls < adPlaybackConfig.midRollCount &&
                    (currentPosition - adShowConfig.lastPosition) >= adPlaybackConfig.midRollInterval &&
                    requestAd(VideoUtils.AdRollType.MIDROLL)

    private fun isTimeForNextMidRoll(): Boolean = adPlaybackConfig != null
            && adShowConfig.midRolls in (1..(adPlaybackConfig.midRollCount - 1))
            && requestAd(VideoUtils.AdRollType.MIDROLL)

    /**
     * With offset 10 and duration 300, positions from 290 pass; a duration of 0 or less never
     * triggers.
     */
    private fun isTimeForPostRoll(currentPosition: Int, duration: Int): Boolean =
            adPlaybackConfig != null &&
                    duration > 0 &&
                    ((adPlaybackConfig.postRollOffset + currentPosition) >= duration) &&
                    (adShowConfig.postRolls < adPlaybackConfig.postRollCount) &&
                    requestAd(VideoUtils.AdRollType.POSTROLL)

    private fun isTimeForNextPostRoll(): Boolean = adPlaybackConfig != null
            && adShowConfig.postRolls in (1..(adPlaybackConfig.postRollCount - 1))
            && requestAd(VideoUtils.AdRollType.POSTROLL)

    /**
     * Always returns true, so it sits last in each condition chain and only records the type once
     * every other condition holds.
     */
    private fun requestAd(type: VideoUtils.AdRollType): Boolean {
        Timber.d("Requested: %s", type)
        requestedRollType = type
        return true
    }

    fun freeze(lastPosition: Int) {
        Timber.d("freeze")
        frozen.set(true)
        adShowConfig.lastPosition = lastPosition
    }

    fun unfreeze() {
        Timber.d("unfreeze")
        frozen.set(false)
    }

    private fun incrementRollCounter() {
        requestedRollType?.let {
            when (it) {
                VideoUtils.AdRollType.PREROLL -> {
                    adShowConfig.preRolls++
                }
                VideoUtils.AdRollType.MIDROLL -> {
                    adShowConfig.midRolls++
                }
                VideoUtils.AdRollType.POSTROLL -> {
                    adShowConfig.postRolls++
                }
                else -> {
                }
            }
        }
    }

    /**
     * Finish, error, click and skip all count the ad as played in the same way; none of them
     * unfreezes.
     */
    fun onAdFinish() {
        Timber.d("Finished: %s", requestedRollType)
        incrementRollCounter()
        requestedRollType = null
    }

    fun onAdError() {
        Timber.d("Error: %s", requestedRollType)
        incrementRollCounter()
        requestedRollType = null
    }

    fun onAdClicked() {
        Timber.d("onAdClicked: %s", requestedRollType)
        incrementRollCounter()
        requestedRollType = null
    }

    fun onAdSkipped(){
        Timber.d("onAdSkipped: %s", requestedRollType)
        incrementRollCounter()
        requestedRollType = null
    }

}
