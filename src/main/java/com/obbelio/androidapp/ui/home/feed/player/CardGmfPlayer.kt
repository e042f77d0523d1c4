/*
 * Builds a layered media-framework player for a feed card. init stacks a video surface layer and a
 * mute-button controls layer on the container, then seeks to the start position. Mute state lives
 * in muted and is shared with the controls through an inner listener, so toggling it redraws the
 * button. Calls made before init do nothing, because they go through the nullable mLayerMgr.
 */
package com.obbelio.androidapp.ui.home.feed.player

import android.app.Activity
import android.widget.FrameLayout

import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper
import com.google.android.libraries.mediaframework.exoplayerextensions.Video
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.google.android.libraries.mediaframework.layeredvideo.VideoSurfaceLayer
import com.obbelio.androidapp.ui.player.gmf.GmfPlayer
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerListener
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerProgress

class CardGmfPlayer(private val playerListener: GmfPlayerListener) : GmfPlayer(true) {

    /**
     * Keeps the progress tracker from being started twice; stopProgress resets it so a later start
     * works again.
     */
    private var progressStarted = false

    private var progress: GmfPlayerProgress? = null
    private var playerControls: CardGmfPlayerControls? = null

    fun init(container: FrameLayout, video: Video, startPositionMillis: Int, playbackListener: ExoplayerWrapper.PlaybackListener,
                      clickCallback: () -> Unit) {
        mVideoSurfaceLayer = VideoSurfaceLayer(mAutoPlay)
        mLayers.add(mVideoSurfaceLayer)

        playerControls = CardGmfPlayerControls().setListener(CardPlayerControlsListener())
        mLayers.add(playerControls)
        mLayerMgr = LayerManager(container.context as Activity, container, video, mLayers)
        mLayerMgr?.container?.setOnClickListener { clickCallback() }
        progress = GmfPlayerProgress(mLayerMgr, playerListener)
        addPlaybackListener(playbackListener)
        seekTo(startPositionMillis)
    }

    /**
     * Error messages are not displayed in the card player.
     */
    override fun showErrorMsg(errorMsg: CharSequence) {
    }

    override fun hideErrorMsg() {
    }

    private var muted: Boolean = true

    init {
        muted = true
    }

    fun mute() {
        // Selecting audio track -1 silences playback, and unMute selects track 0 again.
        mLayerMgr?.exoplayerWrapper?.setSelectedTrack(ExoplayerWrapper.TYPE_AUDIO, -1)
        muted = true
        playerControls?.updateViews()
    }

    fun unMute() {
        mLayerMgr?.exoplayerWrapper?.setSelectedTrack(ExoplayerWrapper.TYPE_AUDIO, 0)
        muted = false
        playerControls?.updateViews()
    }

    fun startProgress() {
        if (!progressStarted) {
            progress?.start()
            progressStarted = true
        }
    }

    fun stopProgress() {
        progress?.stop()
        progressStarted = false
    }

    private inner class CardPlayerControlsListener : CardGmfPlayerControls.CardGmfPlayerControlsListener {
        override fun isMuted(): Boolean {
            return muted
        }

        override fun onMuteClick() {
            if(isMuted()) unMute() else mute()
        }
    }

    fun seekTo(position: Int) {
        // Negative positions are ignored, so passing a negative start position to init skips the
        // initial seek.
        if(position >= 0) mLayerMgr?.exoplayerWrapper?.seekTo(position)
    }
}
