/*
 * Reports analytics for one playback session to the tracker, using the player state and watch
 * figures held in the initial info. Each send always tracks a play event and a duration event, and
 * tracks a finish event only when the watch-time and position thresholds pass. Genre, language,
 * series and content-type values come through the observer helper. The subscriber from
 * asObservable triggers a send once its source ends, whether it completes or fails.
 */
package com.obbelio.androidapp.ui.player.event.observer

import android.content.SharedPreferences

import com.obbelio.android.common.utils.VideoUtils
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.video.VideoDurationEvent
import com.obbelio.androidapp.tracking.events.video.VideoFinishEvent
import com.obbelio.androidapp.tracking.events.video.VideoPlayEvent

import rx.Subscriber

const val DEFAULT_DELAY_SECONDS = 5

/**
 * Each instance is tied to one fixed initial info, so every send reports the same figures.
 */
class VideoPlayEventFacade(private val tracker: Tracker,
                           private val sharedPreferences: SharedPreferences?,
                           private val initialInfo: VideoPlayEventInitialInfo) {

    fun sendVideoPlayEvents() {
        // Audio and subtitle values both come from the same current language object of the item.
        val videoPlayEvent = VideoPlayEvent(
                initialInfo.playerEventData.playItem.originId,
                initialInfo.playerEventData.playItem.title,
                PlayerObserverHelper.getSerieTitle(initialInfo.playerEventData.playItem),
                PlayerObserverHelper.getEpisodeNumber(initialInfo.playerEventData.playItem),
                PlayerObserverHelper.getGenreId(initialInfo.playerEventData.playItem),
                PlayerObserverHelper.getGenreName(initialInfo.playerEventData.playItem),
                PlayerObserverHelper.getContentType(initialInfo.playerEventData.playItem),
                PlayerObserverHelper.getAudioLanguage(initialInfo.playerEventData.playItem.getCurrentLanguage()),
                PlayerObserverHelper.getSubtitleLanguage(initialInfo.playerEventData.playItem.getCurrentLanguage()),
                initialInfo.playerEventData.playItem.videoBitrate.code,
                PlayerObserverHelper.getAnimeType(initialInfo.playerEventData.playItem),
                initialInfo.watchTime, initialInfo.watchPos,
                PlayerObserverHelper.isAnime(initialInfo.playerEventData.playItem),
                initialInfo.playerEventData.playItem.videoSessionID
        )

        tracker.track(videoPlayEvent)

        // Watch time is widened to Long here, and content type goes in as the enum constant name
        // rather than through the helper.
        val videoDurationEvent = VideoDurationEvent(
                initialInfo.playerEventData.playItem.originId,
                initialInfo.playerEventData.playItem.title,
                PlayerObserverHelper.getGenreId(initialInfo.playerEventData.playItem),
                PlayerObserverHelper.getGenreName(initialInfo.playerEventData.playItem),
                initialInfo.watchTime.toLong(),
                initialInfo.playerEventData.playItem.videoSessionID,
                initialInfo.playerEventData.playItem.contentType.name
        )
        tracker.track(videoDurationEvent)

        // Built on every call even when the thresholds below keep it from being tracked; it
        // carries the bitrate title, while the play event uses the bitrate code.
        val videoFinishEvent = VideoFinishEvent(
                initialInfo.playerEventData.playItem.originId,
                initialInfo.playerEventData.playItem.title,
                PlayerObserverHelper.getGenreId(initialInfo.playerEventData.playItem),
                PlayerObserverHelper.getGenreName(initialInfo.playerEventData.playItem),
                PlayerObserverHelper.getContentType(initialInfo.playerEventData.playItem),
                PlayerObserverHelper.getAudioLanguage(initialInfo.playerEventData.playItem.getCurrentLanguage()),
                PlayerObserverHelper.getSubtitleLanguage(initialInfo.playerEventData.playItem.getCurrentLanguage()),
                initialInfo.playerEventData.playItem.videoSessionID,
                initialInfo.playerEventData.playItem.videoBitrate.title
        )

        // Finish is only reported after more than 10% watched and past 80% of the video
        if (initialInfo.watchTime > 0.1 * initialInfo.playerEventData.durationSeconds
                && VideoUtils.getVideoPercentage(initialInfo.playerEventData.positionSeconds, initialInfo.playerEventData.durationSeconds) > 80)
            // Example: with durationSeconds 600, 0.1 × 600 = 60.0, so watchTime must be at least
            // 61 before the percentage test matters.
            tracker.track(videoFinishEvent)
    }

    /**
     * Under the Rx contract a source ends with either onCompleted or onError, so one subscription
     * sends the events at most once.
     */
    fun asObservable(): Subscriber<Long> {
        return object : Subscriber<Long>() {
            override fun onCompleted() {
                sendVideoPlayEvents()
            }

            /**
             * Emitted values are ignored; only termination matters.
             */
            override fun onNext(aLong: Long?) {}

            /**
             * A failing source still reports the session, with the same figures as on completion.
             */
            override fun onError(e: Throwable) {
                sendVideoPlayEvents()
            }
        }
    }
}
