/*
 * Plays a muted inline video inside a feed card. playVideo stores the container and handler, turns
 * a series into its first episode, then loadVideo pairs the video lookup with the saved history
 * position and hands the pair to CardPlayerVideoObserver, which calls startVideo. startVideo
 * replaces any earlier player with a new CardGmfPlayer, wired to CardPlayerListener, and starts it
 * muted at the saved position. Exoplayer state changes pass through CardPlayerPlaybackListener
 * into CardPlayerListener, which updates playerState, drives progress tracking, saves history and
 * forwards tracking events. stopVideo cancels pending loads and releases the player, so playVideo
 * must be called again before anything plays.
 */
package com.obbelio.androidapp.ui.home.feed.player

import android.content.SharedPreferences
import android.os.Handler
import android.widget.FrameLayout
import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper
import com.google.android.libraries.mediaframework.exoplayerextensions.Video
import com.obbelio.android.data.api.model.Content
import com.obbelio.android.data.api.model.Episode
import com.obbelio.android.data.api.model.MediaType
import com.obbelio.android.data.api.model.Serie
import com.obbelio.android.data.api.model.Session
import com.obbelio.android.data.api.model.VideoBitrate
import com.obbelio.android.data.interactors.GetEpisodesByIdInteractor
import com.obbelio.android.data.interactors.results.UpdatableContentList
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.technical.PlayerTypeEvent
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver
import com.obbelio.androidapp.ui.home.feed.BaseNewsFeedItemViewHolder
import com.obbelio.androidapp.ui.player.controller.VideoProvider
import com.obbelio.androidapp.ui.player.entities.PlayItem
import com.obbelio.androidapp.ui.player.event.PlayerEvent
import com.obbelio.androidapp.ui.player.event.PlayerEventData
import com.obbelio.androidapp.ui.player.event.observer.PlayerTrackingObserver
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerListener
import com.obbelio.androidapp.ui.player.state.PlayerState
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

/**
 * clickCallback is not called here; it is handed to the player in startVideo as its click handler.
 */
class CardPlayerController(
        private val videoProvider: VideoProvider,
        private val historyController: HistoryController,
        private val episodesByIdInteractor: GetEpisodesByIdInteractor,
        private val preferences: SharedPreferences,
        private val tracker: Tracker,
        private val session: Session,
        private val clickCallback: () -> Unit) {

    private var playerContainer: FrameLayout? = null
    private var player: CardGmfPlayer? = null
    private var cardPlayerListener: CardPlayerListener? = null
    private var playerState: PlayerState = PlayerState.STATE_IDLE
    private var playbackHandler: Handler? = null
    /**
     * Reassigned in stopVideo because an unsubscribed CompositeSubscription in RxJava 1
     * unsubscribes anything added to it later straight away.
     */
    private var rxSubscriptions = CompositeSubscription()
    private var playerTrackingObserver: PlayerTrackingObserver? = null

    /**
     * Set by loadVideo and cleared by stopVideo; while it is null, progress and event callbacks do
     * nothing.
     */
    var playItem: PlayItem? = null

    fun playVideo(content: Content, container: FrameLayout, handler: Handler) {
        Timber.d("playVideo")

        // A fresh tracking observer is made for each playVideo call and dropped in stopVideo.
        playerTrackingObserver = PlayerTrackingObserver(preferences, tracker, session)
        playerContainer = container
        this.playbackHandler = handler

        if (content is Serie) {
            rxSubscriptions.add(episodesByIdInteractor.interact(content.id,
                    object : RxStubObserver<UpdatableContentList<Episode>>() {
                        override fun onNext(episodes: UpdatableContentList<Episode>) {
                            // A series plays as its first returned episode.
                            val playItem = PlayItem.Creator.create(episodes[0], container.context)
                            loadVideo(playItem)
                        }
                    }))
        } else {
            loadVideo(PlayItem.Creator.create(content, container.context))
        }
    }

    private fun loadVideo(playItem: PlayItem?) {
        Timber.d("loadVideo: " + playItem?.originId)

        playItem?.let {
            this.playItem = it
            rxSubscriptions.add(
                    Observable.zip(videoProvider.getVideoObservable(it), historyController.getHistoryByOriginId(it.originId), Func2<com.obbelio.android.data.api.model.Video, Int, CardPlayerInitialInfo> {
                        video, startPosSec -> CardPlayerInitialInfo(video, startPosSec) })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(CardPlayerVideoObserver())
            )
        }
    }

    private fun startVideo(initialInfo: CardPlayerInitialInfo) {
        // Releasing the old player first keeps a retry or a repeated load from leaving two players
        // bound to the same container.
        player?.let {
            it.stopProgress()
            it.release()
            player = null
        }

        playerContainer?.let { container ->
            tracker.updateGlobalState(PlayerTypeEvent("Inline"))

            cardPlayerListener = CardPlayerListener()

            // The handler learns that the video loaded before the player is built or started.
            playbackHandler?.sendEmptyMessage(BaseNewsFeedItemViewHolder.VIDEO_CONTAINING_VH_VIDEO_LOADED)
            // player was cleared just above, so a new CardGmfPlayer is created on every call.
            player = player ?: CardGmfPlayer(cardPlayerListener!!)

            player?.let {
                var url = initialInfo.video.uri
                var type = getVideoType(initialInfo.video.mediaType)

                // History gives seconds but the player takes milliseconds: a start position of 90
                // s becomes 90000, narrowed to Int by ChromeCastUtils.safeLongToInt.
                it.init(container, Video(url, type), ChromeCastUtils.safeLongToInt(initialInfo.startPosSec * 1000L), CardPlayerPlaybackListener(), clickCallback)
                it.moveSurfaceToBackground()
                // Inline playback starts muted; volumeUpEvent is the call that turns the sound on.
                it.mute()
                it.play()
            }
        }
    }

    fun stopVideo() {
        Timber.d("stopVideo")

        // The idle state and finish event are sent while playItem and the tracking observer are
        // still set, so history is saved and the finish is tracked; after the fields are cleared
        // below these calls would do nothing.
        cardPlayerListener?.onNewState(PlayerState.STATE_IDLE)
        cardPlayerListener?.onNewEvent(PlayerEvent.CONTENT_FINISH_PLAYING)

        rxSubscriptions.unsubscribe()
        rxSubscriptions = CompositeSubscription()

        player?.stopProgress()
        player?.release()
        player = null
        playItem = null
        playerTrackingObserver = null
    }

    fun volumeUpEvent() {
        player?.unMute()
    }

    private inner class CardPlayerListener : GmfPlayerListener {
        override fun onNewProgress(positionMillis: Int, durationMillis: Int, bufferPercentage: Int) {
            Timber.d("onNewProgress")
            playItem?.let { playItem ->
                historyController.trackPosition(playItem.id, playItem.originId, positionMillis / 1000, durationMillis / 1000)
                onNewEvent(PlayerEvent.PLAYBACK_UPDATE_PROGRESS)
            }
        }

        override fun onNewState(state: PlayerState) {
            Timber.d("onNewState")
            playerState = state

            // Progress updates run only while content plays; going idle or paused stops them and
            // saves history, and buffering or loading leave both unchanged.
            when (state) {
                PlayerState.STATE_CONTENT_PLAYING -> player?.startProgress()
                PlayerState.STATE_IDLE, PlayerState.STATE_CONTENT_PAUSED -> {
                    player?.stopProgress()
                    historyController.saveHistory()
                }
                else -> {}
            }
        }

        override fun onNewEvent(event: PlayerEvent) {
            Timber.d("onNewEvent: " + event)

            playItem?.let {
                // With no player, position and duration are reported as 0.
                val currentPos: Int = player?.currentPosition?.toInt() ?: 0
                val duration: Int = player?.duration?.toInt() ?: 0

                playerTrackingObserver?.onEvent(event, PlayerEventData(it, currentPos, duration, null), playerState)
            }
        }
    }

    private inner class CardPlayerPlaybackListener: ExoplayerWrapper.PlaybackListener {

        /**
         * Holds the last handled playbackState so a repeated report of the same state is ignored;
         * it starts null, so the first report is always handled.
         */
        private var previousState: Int? = null

        override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (previousState == null || previousState != playbackState) {
                previousState = playbackState
                // Player playback states: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended
                when (playbackState) {
                    1 -> {
                        Timber.d("STATE_IDLE")

                        cardPlayerListener?.onNewState(PlayerState.STATE_IDLE)
                    }
                    2 -> {
                        Timber.d("STATE_PREPARING")

                        cardPlayerListener?.onNewState(PlayerState.STATE_CONTENT_LOADING)
                        cardPlayerListener?.onNewEvent(PlayerEvent.CONTENT_LOADING)
                    }
                    3 -> {
                        Timber.d("STATE_BUFFERING")

                        cardPlayerListener?.onNewState(PlayerState.STATE_CONTENT_BUFFERING)
                        cardPlayerListener?.onNewEvent(PlayerEvent.CONTENT_BUFFERING)
                    }
                    4 -> {
                        Timber.d("STATE_READY")

                        cardPlayerListener?.onNewState(PlayerState.STATE_CONTENT_PLAYING)
                        cardPlayerListener?.onNewEvent(PlayerEvent.CONTENT_START_PLAYING)
                    }
                    5 -> {
                        Timber.d("STATE_ENDED")

                        cardPlayerListener?.onNewState(PlayerState.STATE_IDLE)
                        cardPlayerListener?.onNewEvent(PlayerEvent.CONTENT_FINISH_PLAYING)
                    }
                }
            }
        }

        override fun onError(e: Exception) {
            Timber.d("onError: " + e)

            // An error is only passed to the feed handler; playerState and tracking events stay
            // unchanged.
            playbackHandler?.sendEmptyMessage(BaseNewsFeedItemViewHolder.VIDEO_CONTAINING_VH_VIDEO_ERROR)
        }

        override fun onVideoSizeChanged(w: Int, h: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            Timber.d("onVideoSizeChanged: $w $h")
        }
    }

    private inner class CardPlayerVideoObserver : RxStubObserver<CardPlayerInitialInfo?>() {
        override fun onNext(cardPlayerVideo: CardPlayerInitialInfo?) {
            cardPlayerVideo?.let {
                startVideo(it)
            } ?: Timber.e("Video not loaded")
        }

        override fun onError(e: Throwable) {
            // A failed load with a fixed bitrate is retried once: that bitrate is excluded and the
            // item switches to adaptive before loadVideo runs again. If the adaptive retry also
            // fails, the condition no longer holds and the error is only logged.
            playItem?.apply {
                if (videoBitrate != null && videoBitrate != VideoBitrate.Bitrate_Adaptive) {
                    excludeBitrate(videoBitrate)
                    videoBitrate = VideoBitrate.Bitrate_Adaptive
                    loadVideo(this)
                    return
                }
            }
            Timber.e("Video not loaded: $e")
        }
    }

    companion object {
        /**
         * A null or unlisted media type maps to OTHER.
         */
        fun getVideoType(mediaType: MediaType?): Video.VideoType = when (mediaType) {
            MediaType.HLS -> Video.VideoType.HLS
            MediaType.MP4 -> Video.VideoType.MP4
            else -> Video.VideoType.OTHER
        }
    }

    /**
     * startPosSec is the resume point taken from history, in seconds.
     */
    data class CardPlayerInitialInfo(val video: com.obbelio.android.data.api.model.Video, val startPosSec: Int)

}
