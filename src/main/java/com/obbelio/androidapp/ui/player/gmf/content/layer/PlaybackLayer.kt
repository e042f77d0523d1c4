/*
 * Provides the on-screen playback controls of a video player: it inflates a controls layout and
 * wires the play/pause, fullscreen, seek bar and previous/next episode buttons, reporting user
 * actions to a PlaybackLayerListener. createView must run first, because it sets the layer
 * manager, root container and enabled flag that every other method checks. A tap on the player
 * container calls show() or hide(). show() refreshes all controls and posts a delayed FADE_OUT
 * message to a handler that holds the layer weakly, so the controls fade out 5000 ms later over
 * 400 ms. The layer also registers as a PlayerControlCallback, so play and pause events from the
 * player refresh the play/pause icon.
 */
package com.obbelio.androidapp.ui.player.gmf.content.layer

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.google.android.libraries.mediaframework.exoplayerextensions.PlayerControlCallback
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils
import com.obbelio.androidapp.ui.player.controller.PlayerController
import com.obbelio.androidapp.ui.player.controller.PlayerFullscreenController
import com.obbelio.androidapp.ui.player.entities.PlayItem
import com.obbelio.androidapp.ui.player.entities.PlaybackQueue
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer
import java.lang.ref.WeakReference
import java.util.Formatter
import java.util.Locale

class PlaybackLayer : GmfUiLayer(), PlayerControlCallback {

    private var layerListener: PlaybackLayerListener? = null
    /**
     * Delivers FADE_OUT messages; show() posts them delayed and seek-bar touches cancel them.
     */
    private val handler: MyHandler
    /**
     * Gates show() only; createView sets it once the layout is inflated, and hide() ignores it.
     */
    private var enabled: Boolean = false
    /**
     * True from the start of a fade until onAnimationEnd; it stops a second fade from starting
     * while one is running.
     */
    private var fadingOut: Boolean = false
    /**
     * While true, updateProgress leaves the bar and labels alone, so playback polling cannot move
     * the thumb away from the user's finger.
     */
    private var progressDragging: Boolean = false

    private var prevBtnContainer: ViewGroup? = null
    private var nextBtnContainer: ViewGroup? = null
    private var prevBtnImg: ImageView? = null
    private var nextBtnImg: ImageView? = null
    private var prevBtnTxt: TextView? = null
    private var nextBtnTxt: TextView? = null
    private var progressBar: SeekBar? = null
    private var currentTv: TextView? = null
    private var durationTv: TextView? = null
    private var fullscreenIv: ImageView? = null
    private var pausePlayIv: ImageView? = null


    init {
        // The no-argument Handler binds to the Looper of the constructing thread, so the layer
        // must be created on a thread that has one, normally the main thread.
        handler = MyHandler(this)
    }

    override fun createView(layerManager: LayerManager): FrameLayout? {
        // Must come before inflation, because initView reads layerManager to attach the container
        // click listener and register this callback.
        setLayerManager(layerManager)

        val layoutInflater = layerManager.activity.layoutInflater
        @SuppressLint("InflateParams") setRootContainer(
                layoutInflater.inflate(R.layout.player_layer_playback, null) as FrameLayout)

        // If inflation yields no root container, null is returned and enabled stays false, so
        // show() never does anything.
        if (rootContainer != null) {
            initView(rootContainer!!)
            enabled = true
        }

        return rootContainer
    }

    fun setEnabled(aEnabled: Boolean) {
        enabled = aEnabled
    }

    private fun initView(aRootContainer: ViewGroup) {
        setRootLayout(aRootContainer.findViewById<FrameLayout>(R.id.player_layer_playback__root))
        // The controls start hidden, and show() makes them visible.
        rootLayout?.visibility = View.INVISIBLE
        currentTv = aRootContainer.findViewById<TextView>(R.id.player_layer_playback_controls__current)
        durationTv = aRootContainer.findViewById<TextView>(R.id.player_layer_playback_controls__duration)

        pausePlayIv = aRootContainer.findViewById<ImageView>(R.id.player_layer_playback_controls__play_btn)
        pausePlayIv?.setOnClickListener {
            layerManager?.let {
                // Toggles against the player's actual state, not the current icon, so the two
                // cannot drift apart.
                setPlayPause(!it.control.isPlaying)
            }
        }

        fullscreenIv = aRootContainer.findViewById<ImageView>(R.id.player_layer_playback_controls__fullscreen_btn)
        fullscreenIv?.setOnClickListener {
            doToggleFullscreen()
        }

        progressBar = aRootContainer.findViewById<SeekBar>(R.id.player_layer_playback_controls__progress)
        // A scale of 1000 gives tenths of a percent, and updateProgress multiplies percentages by
        // 10 to match.
        progressBar?.let { it.max = 1000 }
        progressBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // Last drag target in milliseconds, kept between callbacks so onStopTrackingTouch can
            // seek to it.
            internal var position: Int = 0

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    layerManager?.control?.duration?.let {
                        // Seeks land on the bar's 1000 steps. For progress 537 and a 120000 ms
                        // duration: 537 * 120000 / 1000 = 64440 ms.
                        position = (progress.toLong() * it / 1000).toInt()
                    }
                    // Only the label follows the drag, because updateProgress is suppressed while
                    // progressDragging is set.
                    currentTv?.text = stringToTime(position)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                progressDragging = true
                // Cancels any pending fade, so the controls stay up for the whole drag.
                handler.removeMessages(FADE_OUT)
                layerListener?.onUserTrackingPosition()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (layerManager != null) {
                    // Cleared before updateProgress so the refresh below is not skipped.
                    progressDragging = false
                    layerManager?.control?.seekTo(ChromeCastUtils.safeLongToInt(position.toLong()))
                    layerListener?.onUserChangedPosition(ChromeCastUtils.safeLongToInt(position.toLong()))
                    updateProgress()
                    updatePlayPauseBtn()
                    // Sent without a delay, so the controls start fading as soon as the finger
                    // lifts.
                    handler.sendEmptyMessage(FADE_OUT)
                }
            }
        })

        prevBtnContainer = aRootContainer.findViewById<ViewGroup>(R.id.player_layer_playback_controls__prev_btn)
        prevBtnImg = aRootContainer.findViewById<ImageView>(R.id.player_layer_playback_controls__prev_btn_iv)
        prevBtnTxt = aRootContainer.findViewById<TextView>(R.id.player_layer_playback_controls__prev_btn_tv)
        prevBtnContainer?.setOnClickListener { layerListener?.onPrevEpisodeClick() }
        nextBtnContainer = aRootContainer.findViewById<ViewGroup>(R.id.player_layer_playback_controls__next_btn)
        nextBtnImg = aRootContainer.findViewById<ImageView>(R.id.player_layer_playback_controls__next_btn_iv)
        nextBtnTxt = aRootContainer.findViewById<TextView>(R.id.player_layer_playback_controls__next_btn_tv)
        nextBtnContainer?.setOnClickListener { layerListener?.onNextEpisodeClick() }

        // While a fade is running, visible is still true, so a tap calls hide(), which returns at
        // once because fadingOut is set.
        layerManager?.container?.setOnClickListener {
            if (visible) {
                hide(FADE_OUT_DURATION_MS)
            } else {
                show()
            }
        }

        // Causes onPlay and onPause below to be called.
        layerManager?.control?.addCallback(this)
    }

    fun setListener(aLayerListener: PlaybackLayerListener?) {
        layerListener = aLayerListener
    }

    override fun show() {
        // A call while the controls are already visible, including during a fade, changes nothing
        // and does not restart the countdown.
        if (!enabled || visible) return

        if (layerManager == null || layerManager!!.container == null) return

        if (rootLayout == null) return

        // The listener is told before the views are refreshed and made visible.
        layerListener?.onControlsShown()

        updateViews()
        // A finished fade leaves alpha at 0, so it must be reset here or the controls would stay
        // transparent.
        rootLayout?.alpha = 1f
        rootLayout?.visibility = View.VISIBLE

        visible = true

        // Removing first ensures only one fade is pending, so the 5000 ms count starts from this
        // show.
        handler.removeMessages(FADE_OUT)
        handler.sendMessageDelayed(handler.obtainMessage(FADE_OUT), HIDING_DELAY_MS.toLong())
    }

    /**
     * Refreshes every control from the player and listener; the prev/next step also starts artwork
     * loads.
     */
    fun updateViews() {
        updatePlayPauseBtn()
        updateFullscreenBtn()
        updateProgress()
        updateNextPrevBtn()
    }

    /**
     * Fades the controls to alpha 0 over timeout milliseconds; visible is cleared only when the
     * animation ends.
     */
    fun hide(timeout: Int) {
        if (fadingOut || layerManager == null) return

        if (!visible) return

        fadingOut = true
        rootLayout?.animate()?.alpha(0f)?.setDuration(timeout.toLong())?.setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // onControlsHidden fires when the fade begins, not when it finishes.
                layerListener?.onControlsHidden()
            }

            override fun onAnimationEnd(animation: Animator) {
                fadingOut = false
                rootLayout?.visibility = View.INVISIBLE
                visible = false
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    /**
     * Uses the default 400 ms fade; the FADE_OUT handler message arrives here.
     */
    override fun hide() {
        hide(FADE_OUT_DURATION_MS)
    }

    /**
     * Hides the controls, reads whether the player is in fullscreen, and asks the controller for
     * the opposite state; with no listener it counts as not fullscreen and nothing is requested.
     */
    private fun doToggleFullscreen() {
        if (layerManager == null) return

        hide()

        val isFullscreen = layerListener?.getFullscreenController()?.isFullscreen() ?: false

        if (isFullscreen) {
            layerListener?.getFullscreenController()?.onReturnFromFullscreen()
            fullscreenIv?.setImageResource(R.drawable.ic_collapse)
        } else {
            layerListener?.getFullscreenController()?.onGoToFullscreen()
            fullscreenIv?.setImageResource(R.drawable.ic_fullscreen)
        }
    }

    // PlayerControlCallback interface implementation

    override fun onPause() {
        updatePlayPauseBtn()
    }

    override fun onPlay() {
        updatePlayPauseBtn()
    }

    /**
     * Drives the player directly, refreshes the icon, then tells the listener which state was
     * requested.
     */
    private fun setPlayPause(aShouldPlay: Boolean) {
        val playerControl = layerManager?.control ?: return

        if (aShouldPlay) {
            playerControl.start()
        } else {
            playerControl.pause()
        }

        updatePlayPauseBtn()
        layerListener?.togglePlayback(aShouldPlay)
    }

    /**
     * Picks the icon from isPlaying(), then sizes the button with the _land dimension in
     * fullscreen landscape and the _port dimension otherwise.
     */
    private fun updatePlayPauseBtn() {
        val playerControl = layerManager?.control ?: return
        if (rootContainer == null || pausePlayIv == null) return

        pausePlayIv?.setImageResource(
                if (playerControl.isPlaying()) R.drawable.n_player_big_pause_btn_selector else R.drawable.n_player_big_play_btn_selector)

        val playPauseIvLp = pausePlayIv?.layoutParams as RelativeLayout.LayoutParams?

        if (rootContainer!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && layerListener!!.getFullscreenController().isFullscreen()) {
            playPauseIvLp?.width = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_land)
            playPauseIvLp?.height = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_land)
        } else {
            playPauseIvLp?.width = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_port)
            playPauseIvLp?.height = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_port)
        }

        pausePlayIv?.layoutParams = playPauseIvLp
    }

    /**
     * Returns the current position in ms, or 0 when there is no control or a drag is in progress.
     */
    fun updateProgress(): Int {
        val playerControl = layerManager?.control ?: return 0

        val currentPosition: Int
        // Leaves the bar, the labels and the buffer indicator unchanged during a drag.
        if (progressDragging) return 0

        currentPosition = playerControl.currentPosition
        val duration = playerControl.duration
        progressBar?.apply {
            if (duration > 0) {
                // The helper's result is scaled by 10 to the bar's 0..1000 range, so a result of
                // 25 sets progress to 250; with a duration of 0 or less the thumb stays where it
                // was.
                progress = ChromeCastUtils.computeProgressPercentage(currentPosition, duration) * 10
            }
            // The buffer percentage is scaled the same way, so 40 becomes 400.
            secondaryProgress = playerControl.bufferPercentage * 10
        }

        currentTv?.text = stringToTime(currentPosition)
        durationTv?.text = stringToTime(duration)
        return currentPosition
    }

    /**
     * With no listener or controller the icon falls back to ic_fullscreen.
     */
    private fun updateFullscreenBtn() {

        fullscreenIv?.setImageResource(
                layerListener?.getFullscreenController()?.let {
                    if (it.isFullscreen()) R.drawable.ic_collapse else R.drawable.ic_fullscreen
                } ?: R.drawable.ic_fullscreen)
    }

    /**
     * Shows the previous/next buttons only for QUEUE items and hides both for any other type,
     * including a null play item.
     */
    fun updateNextPrevBtn() {
        if (layerListener == null || rootContainer == null) return

        val playItemType = layerListener?.getPlayItem()?.getType()

        if (PlayItem.PlayItemType.QUEUE == playItemType) {
            // Same fullscreen-landscape test as updatePlayPauseBtn; it selects every _land or
            // _port resource below and the artwork request size.
            val isLandFullScreen = (rootContainer!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                    && layerListener!!.getFullscreenController().isFullscreen())

            val prevBtnLp = prevBtnImg?.layoutParams as RelativeLayout.LayoutParams?
            val nextBtnLp = nextBtnImg?.layoutParams as RelativeLayout.LayoutParams?

            if (isLandFullScreen) {
                prevBtnLp?.width = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_width_land)
                prevBtnLp?.height = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_height_land)
                nextBtnLp?.width = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_width_land)
                nextBtnLp?.height = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_height_land)
                prevBtnTxt?.setEms(rootContainer!!.resources.getInteger(R.integer.player_playback_layer__prev_next_btn_text_ems_land))
                nextBtnTxt?.setEms(rootContainer!!.resources.getInteger(R.integer.player_playback_layer__prev_next_btn_text_ems_land))

                // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the size without
                // scaling it again.
                prevBtnTxt?.setTextSize(TypedValue.COMPLEX_UNIT_PX, rootContainer!!.resources.getDimension(R.dimen.player_layer_playback__prev_next_btn_txt_size_land))
                nextBtnTxt?.setTextSize(TypedValue.COMPLEX_UNIT_PX, rootContainer!!.resources.getDimension(R.dimen.player_layer_playback__prev_next_btn_txt_size_land))
            } else {
                prevBtnLp?.width = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_width_port)
                prevBtnLp?.height = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_height_port)
                nextBtnLp?.width = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_width_port)
                nextBtnLp?.height = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_height_port)
                prevBtnTxt?.setEms(rootContainer!!.resources.getInteger(R.integer.player_playback_layer__prev_next_btn_text_ems_port))
                nextBtnTxt?.setEms(rootContainer!!.resources.getInteger(R.integer.player_playback_layer__prev_next_btn_text_ems_port))

                prevBtnTxt?.setTextSize(TypedValue.COMPLEX_UNIT_PX, rootContainer!!.resources.getDimension(R.dimen.player_layer_playback__prev_next_btn_txt_size_port))
                nextBtnTxt?.setTextSize(TypedValue.COMPLEX_UNIT_PX, rootContainer!!.resources.getDimension(R.dimen.player_layer_playback__prev_next_btn_txt_size_port))
            }

            prevBtnImg?.layoutParams = prevBtnLp
            nextBtnImg?.layoutParams = nextBtnLp

            // Assumes every QUEUE item is a PlaybackQueue; the cast fails otherwise.
            val playbackQueue = layerListener!!.getPlayItem() as PlaybackQueue

            if (playbackQueue.hasPrevPlayItem()) {
                prevBtnContainer?.visibility = View.VISIBLE
                // Index current - 1 is valid here only because hasPrevPlayItem() was checked
                // first; the next item uses + 1 with hasNextPlayItem() in the same way.
                val prevItem = playbackQueue.playItems[playbackQueue.getCurrentIndex() - 1]
                prevBtnTxt?.text = rootContainer?.resources?.getString(R.string.player_episode_title_patter,
                        prevItem.getEpisodeNumber().toString(), prevItem.getTitle())
                // Artwork is requested again on each refresh, which happens every time show()
                // runs.
                loadPrevNextBtnArtwork(rootContainer?.context, prevItem.getOriginId(), prevBtnImg, isLandFullScreen)
            } else {
                prevBtnContainer?.visibility = View.GONE
            }

            if (playbackQueue.hasNextPlayItem()) {
                nextBtnContainer?.visibility = View.VISIBLE
                val nextItem = playbackQueue.playItems[playbackQueue.getCurrentIndex() + 1]
                nextBtnTxt?.text = rootContainer?.resources?.getString(R.string.player_episode_title_patter,
                        nextItem.getEpisodeNumber().toString(), nextItem.getTitle())
                loadPrevNextBtnArtwork(rootContainer?.context, nextItem.getOriginId(), nextBtnImg, isLandFullScreen)
            } else {
                nextBtnContainer?.visibility = View.GONE
            }
        } else {
            prevBtnContainer?.visibility = View.GONE
            nextBtnContainer?.visibility = View.GONE
        }
    }

    /**
     * Holds the layer through a WeakReference, so a pending delayed FADE_OUT does not keep the
     * layer reachable.
     */
    private class MyHandler internal constructor(aPlaybackLayer: PlaybackLayer) : Handler() {
        private val playbackLayer: WeakReference<PlaybackLayer>

        init {
            playbackLayer = WeakReference<PlaybackLayer>(aPlaybackLayer)
        }

        override fun handleMessage(msg: Message) {
            val instance = playbackLayer.get()

            // Drops the message if the layer has been collected or has no layer manager or
            // control.
            if (instance == null || instance.layerManager == null || instance.layerManager?.control == null) return

            when (msg.what) {
                FADE_OUT -> instance.hide()
            }
        }
    }

    /**
     * Callbacks to the host; getPlayItem decides the prev/next buttons and getFullscreenController
     * is treated as non-null wherever !! or direct calls are used.
     */
    interface PlaybackLayerListener {

        fun onControlsShown()

        fun onControlsHidden()

        fun togglePlayback(aShouldPlay: Boolean)

        fun onUserTrackingPosition()

        fun onUserChangedPosition(position: Int)

        fun onPrevEpisodeClick()

        fun onNextEpisodeClick()

        fun onShowcaseShown(ps: PlayerController.PlayerShowcaseType)

        fun getPlayItem(): PlayItem?

        fun getFullscreenController(): PlayerFullscreenController
    }

    companion object Util {

        /**
         * These are declared var but only ever read, so they act as constants shared by every
         * instance.
         */
        private var FADE_OUT_DURATION_MS = 400
        private var HIDING_DELAY_MS = 5000
        private var FADE_OUT = 1

        /**
         * One buffer shared by all instances; the Formatter appends into it, so stringToTime
         * empties it before each use.
         */
        private val timeFormat = StringBuilder()
        private val timeFormatter = Formatter(timeFormat, Locale.getDefault())

        /**
         * Splits milliseconds with integer division: 3725000 gives 1 hour, 2 minutes and 5
         * seconds, shown as "1:02:05", while 64440 has no hours and gives "01:04".
         */
        internal fun stringToTime(aTimeMs: Int): String {
            val seconds = (aTimeMs / 1000) % 60
            val minutes = (aTimeMs / 1000 / 60) % 60
            val hours = aTimeMs / 1000 / 3600

            timeFormat.setLength(0)

            return if (hours > 0) {
                // toString() on the Formatter copies the buffer into a new String, so later calls
                // do not change a value already returned.
                timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
            } else {
                timeFormatter.format("%02d:%02d", minutes, seconds).toString()
            }
        }

        internal fun loadPrevNextBtnArtwork(context: Context?, originId: String, imgView: ImageView?, aIsLandFullScreen: Boolean) {
            // Loads only for an Activity that is not finishing; any other Context is skipped
            // without a load.
            if (context !is Activity || context.isFinishing) return

            val finalWidth: Int
            // Uses the same dimension resources that updateNextPrevBtn puts on the image's layout
            // params, so the bitmap is requested at the size it is shown.
            finalWidth = if (aIsLandFullScreen) context.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_width_land) else context.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_width_port)

            val finalHeight: Int
            finalHeight = if (aIsLandFullScreen) context.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_height_land) else context.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_height_port)

            Glide.with(context)
                    .load(ArtworkUrlCreator.createArtworkUrl(originId, ArtworkUrlCreator.Size.LANDSCAPE_290x163))
                    .asBitmap().placeholder(ArtworkUrlCreator.Size.LANDSCAPE_290x163.artworkId).into(object : SimpleTarget<Bitmap>(finalWidth, finalHeight) {
                        // The bitmap goes straight onto the view when it is ready; nothing in this
                        // method clears the view's previous image before that.
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            imgView?.setImageBitmap(resource)
                        }
                    })
        }
    }
}
