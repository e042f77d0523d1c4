/*
 * Draws the playback controls overlay for a layered video player: a play/pause button, previous
 * and next episode buttons, two mirrored seek bars with time labels, fullscreen toggles, and
 * buttons for comments and reactions. createView inflates the layout, and initView wires every
 * control to the LayerManager's player control and to the host's PlaybackLayerListener. show()
 * refreshes all views and posts a delayed FADE_OUT message to a weakly referenced handler, and
 * hide() fades the overlay out over FADE_OUT_DURATION_MS. setListener must be called before
 * createView, because initView registers the comment summary providers through the listener and
 * skips them when it is null.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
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
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController
import com.obbelio.androidapp.ui.common.controllers.comments.summary.CommentsSummaryProviderImpl
import com.obbelio.androidapp.ui.common.controllers.comments.summary.CommentsSummarySeekBar
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController
import com.obbelio.androidapp.ui.player.controller.PlayerFullscreenController
import com.obbelio.androidapp.ui.player.entities.PlayItem
import com.obbelio.androidapp.ui.player.entities.PlaybackQueue
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer
import com.obbelio.androidapp.ui.millisToFormattedString
import java.lang.ref.WeakReference

class PlaybackLayer() : GmfUiLayer(), PlayerControlCallback {
    /**
     * True from the start of a fade-out until its onAnimationEnd, so a second hide() during the
     * fade starts no second animation.
     */
    private var fadingOut: Boolean = false
    /**
     * True while the user drags a seek bar, so periodic progress updates don't move the thumb
     * under the finger or overwrite the dragged time label.
     */
    private var progressDragging: Boolean = false

    /**
     * Both bars always receive the same primary and secondary progress, so whichever bottom bar
     * updateComments shows is up to date.
     */
    private var progressBar1: CommentsSummarySeekBar? = null
    private var progressBar2: CommentsSummarySeekBar? = null

    /**
     * Each provider wraps one seek bar and is registered with the listener's comments controller
     * in initView.
     */
    var summaryPortraitProvider: CommentsSummaryProviderImpl? = null
    var summaryFullscreenProvider: CommentsSummaryProviderImpl? = null
    /**
     * Stays false until createView has inflated the layout, and show() does nothing while it is
     * false.
     */
    var enabled = false

    private var layerListener: PlaybackLayerListener? = null

    /**
     * Stores the manager in the inherited layerManager before inflating, because initView reads
     * its container and control.
     */
    override fun createView(layerManager: LayerManager): FrameLayout? {
        this.layerManager = layerManager

        rootContainer = this.layerManager!!.activity.layoutInflater.inflate(R.layout.player_layer_playback, null) as FrameLayout

        if (rootContainer != null) {
            initView(rootContainer!!)

            enabled = true
        }

        return rootContainer
    }

    private fun initView(rootContainer: FrameLayout) {
        // The overlay starts invisible, so the first tap on the player shows it. The play button
        // inverts the player's current isPlaying state on each click.
        rootLayout = rootContainer.findViewById(R.id.player_layer_playback__root) as FrameLayout?

        //not visible by default
        rootLayout?.visibility = View.INVISIBLE

        (rootContainer.findViewById(R.id.player_layer_playback_controls__play_btn) as ImageView?)?.setOnClickListener { layerManager?.let { setPlayPause(!it.control.isPlaying) } }

        (rootContainer.findViewById(R.id.player_layer_playback_controls1__fullscreen_btn) as ImageButton?)?.setOnClickListener { doToggleFullscreen() }
        (rootContainer.findViewById(R.id.player_layer_playback_controls2__fullscreen_btn) as ImageButton?)?.setOnClickListener { doToggleFullscreen() }

        // With max = MAX_VALUE (1000), one step of progress is a tenth of a percent, which is why
        // updateProgress multiplies percentages by 10.
        progressBar1 = rootContainer.findViewById(R.id.player_layer_playback_controls1__progress) as CommentsSummarySeekBar?
        progressBar2 = rootContainer.findViewById(R.id.player_layer_playback_controls2__progress) as CommentsSummarySeekBar?

        progressBar1?.max = MAX_VALUE
        progressBar2?.max = MAX_VALUE

        // Both bars share one listener, and therefore one position field that holds the last
        // dragged target.
        progressBar1?.setOnSeekBarChangeListener(progressListener)
        progressBar2?.setOnSeekBarChangeListener(progressListener)

        summaryPortraitProvider = CommentsSummaryProviderImpl(progressBar1)
        summaryPortraitProvider?.let { layerListener?.commentsController?.registerProvider(it) }

        summaryFullscreenProvider = CommentsSummaryProviderImpl(progressBar2)
        summaryFullscreenProvider?.let { layerListener?.commentsController?.registerProvider(it) }

        //init next prev buttons listeners
        (rootContainer.findViewById(R.id.player_layer_playback_controls__prev_btn) as RelativeLayout?)?.setOnClickListener { layerListener?.onPrevEpisodeClick() }
        (rootContainer.findViewById(R.id.player_layer_playback_controls__next_btn) as RelativeLayout?)?.setOnClickListener { layerListener?.onNextEpisodeClick() }

        (rootContainer.findViewById(R.id.player_layer_playback_controls2__comments_add_btn) as TextView?)?.setOnClickListener {
            layerListener?.showAddCommentLayer()
        }

        (rootContainer.findViewById(R.id.player_layer_playback_controls2__comments_show_btn) as TextView?)?.setOnClickListener {
            // Flips the controller's enabled state first, then updateComments shows or hides the
            // comments layer and relabels this button from the new state.
            layerListener?.commentsController?.let { commentsController ->
                commentsController.enableComments(!commentsController.isCommentsEnabled())
                updateComments()
            }
        }

        (rootContainer.findViewById(R.id.player_layer_playback_controls2__reactions_show_btn) as TextView?)?.setOnClickListener {
            // Same toggle-then-refresh pattern as comments, with updateRections relabelling the
            // reactions button.
            layerListener?.reactionsController?.let { reactionsController ->
                reactionsController.enableReactions(!reactionsController.isReactionsEnabled())
                updateRections()
            }
        }

        //show controls on click to player-view
        val layerShowHideListener = View.OnClickListener {
            // A tap while visible starts the timed fade, and a tap while hidden shows the controls
            // and restarts the auto-hide timer.
            if (visible) {
                hide(FADE_OUT_DURATION_MS)
            } else {
                show()
            }
        }
        rootLayout?.setOnClickListener(layerShowHideListener)

        // Also attached to the manager's container, so taps on the video area toggle the controls
        // while this overlay is invisible.
        layerManager?.container?.setOnClickListener(layerShowHideListener)

        // Registering as a callback makes onPlay and onPause refresh the play/pause icon when
        // playback changes from elsewhere.
        layerManager?.control?.addCallback(this)
    }

    fun setListener(layerListener: PlaybackLayerListener?) {
        this.layerListener = layerListener
    }

    /**
     * Returns silently when already visible, so showing again does not extend the pending
     * auto-hide.
     */
    override fun show() {
        if (enabled && !visible && layerManager != null && layerManager?.container != null && rootLayout != null) {

            layerListener?.onControlsShown()

            updateViews()

            // Alpha must be reset because a finished hide animation leaves the root at alpha 0.
            rootLayout?.alpha = 1f
            rootLayout?.visibility = View.VISIBLE

            visible = true

            //hide ui after about 5 sec
            handler.removeMessages(FADE_OUT)
            // Removing earlier FADE_OUT messages first keeps at most one pending. Showing at t = 0
            // schedules the fade at t = 5000 ms.
            handler.sendMessageDelayed(handler.obtainMessage(FADE_OUT), HIDING_DELAY_MS)
        }
    }

    /**
     * Refreshes every control from current player and listener state. show() calls it each time
     * the overlay appears.
     */
    fun updateViews() {
        updatePlayPauseBtn()
        updateFullscreenBtn()
        updateProgress()
        updateNextPrevBtn()
        updateComments()
        updateRections()
    }

    override fun hide() {
        hide(FADE_OUT_DURATION_MS)
    }

    /**
     * Does nothing while a fade is running, while the overlay is not visible, or while the
     * listener reports playback paused, so the controls stay up during a pause.
     */
    fun hide(timeout: Int) {
        if (!fadingOut && layerManager != null && !(layerListener != null && layerListener!!.isPlaybackPaused) && visible) {
            fadingOut = true

            // onControlsHidden fires when the fade starts, but visible stays true until
            // onAnimationEnd, so a tap during the 400 ms fade calls hide again and is ignored by
            // the fadingOut guard.
            rootLayout?.animate()?.alpha(0f)?.setDuration(timeout.toLong())?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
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
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the layer, and
     * FADE_OUT messages are handled there.
     */
    private val handler = MessageHandler(this)

    private class MessageHandler(playbackLayer: PlaybackLayer) : Handler() {
        // A weak reference lets a pending delayed message outlive the layer without keeping it in
        // memory.
        private val playbackLayer: WeakReference<PlaybackLayer> = WeakReference(playbackLayer)

        override fun handleMessage(msg: Message) {
            val playbackLayer: PlaybackLayer? = playbackLayer.get()

            if (playbackLayer != null && playbackLayer.layerManager != null && playbackLayer.layerManager!!.control != null) {
                when (msg.what) {
                    FADE_OUT -> {
                        // Goes through hide(), so if playback is paused the message is consumed
                        // and the controls stay until the next tap.
                        playbackLayer.hide()
                    }
                }
            }
        }
    }

    /**
     * Hides the controls, then toggles according to the state read before the switch. Leaving
     * fullscreen restores the fullscreen icon, hides the comments layer and tips, and resizes the
     * video for the normal layout. Entering fullscreen shows the collapse icon, resizes the video
     * and may show comment tips.
     */
    private fun doToggleFullscreen() {
        if (layerManager != null) {
            hide()

            val isFullOn: Boolean = layerListener?.fullscreenController?.isFullscreen ?: false

            if (isFullOn) {
                layerListener?.fullscreenController?.onReturnFromFullscreen()
                (rootContainer?.findViewById(R.id.player_layer_playback_controls1__fullscreen_btn) as ImageButton?)?.setImageResource(R.drawable.ic_fullscreen)
                (rootContainer?.findViewById(R.id.player_layer_playback_controls2__fullscreen_btn) as ImageButton?)?.setImageResource(R.drawable.ic_fullscreen)
                layerListener?.hideCommentsLayer()
                layerListener?.refreshVideoSize(false)
                layerListener?.hideCommentsTips()
            } else {
                layerListener?.fullscreenController?.onGoToFullscreen()
                (rootContainer?.findViewById(R.id.player_layer_playback_controls1__fullscreen_btn) as ImageButton?)?.setImageResource(R.drawable.ic_collapse)
                (rootContainer?.findViewById(R.id.player_layer_playback_controls2__fullscreen_btn) as ImageButton?)?.setImageResource(R.drawable.ic_collapse)
                layerListener?.refreshVideoSize(true)
                layerListener?.showCommentsTipsIfNeed()
            }

            // Runs after either branch so the reactions layer and the visible bottom control bar
            // match the new fullscreen state.
            layerListener?.updateReactionsLayer()
            updateComments()
        }
    }

    override fun onPause() {
        updatePlayPauseBtn()
    }

    override fun onPlay() {
        updatePlayPauseBtn()
    }

    /**
     * Drives the player directly, then tells the listener, so the icon reflects the new state
     * before the host reacts.
     */
    private fun setPlayPause(shouldPlay: Boolean) {
        layerManager?.control?.let {
            if (shouldPlay) {
                it.start()
            } else {
                it.pause()
            }
            updatePlayPauseBtn()
            layerListener?.togglePlayback(shouldPlay)
        }
    }

    /**
     * Sets the play or pause drawable and sizes the big button. The landscape size applies only
     * when the device is in landscape and the player is fullscreen. In landscape the listener must
     * be set, because it is dereferenced with !!.
     */
    private fun updatePlayPauseBtn() {
        layerManager?.let {
            if (rootContainer != null && it.control != null) {
                (rootLayout?.findViewById(R.id.player_layer_playback_controls__play_btn) as ImageView?)?.setImageResource(if (it.control?.isPlaying ?: false) R.drawable.n_player_big_pause_btn_selector else R.drawable.n_player_big_play_btn_selector)

                // The same params object is edited and assigned back, because assigning
                // layoutParams makes the view lay out again at the new size.
                val playPauseIvLp = (rootLayout?.findViewById(R.id.player_layer_playback_controls__play_btn) as ImageView?)?.layoutParams as RelativeLayout.LayoutParams?

                if (rootContainer!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && layerListener!!.fullscreenController.isFullscreen) {
                    playPauseIvLp?.width = rootContainer?.resources?.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_land)!!
                    playPauseIvLp?.height = rootContainer?.resources?.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_land)!!
                } else {
                    playPauseIvLp?.width = rootContainer?.resources?.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_port)!!
                    playPauseIvLp?.height = rootContainer?.resources?.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_port)!!
                }

                (rootLayout?.findViewById(R.id.player_layer_playback_controls__play_btn) as ImageView?)?.layoutParams = playPauseIvLp
            }
        }
    }

    private val progressListener = object : SeekBar.OnSeekBarChangeListener {
        // Target time in milliseconds, written by onProgressChanged and read when the drag ends.
        internal var position: Int = 0

        // Programmatic progress changes made by updateProgress also arrive here, with fromUser
        // false, and are ignored.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                // progress runs 0..MAX_VALUE and is applied to the duration at that resolution.
                // For example, progress 457 with a 600000 ms duration gives
                // 457 * 600000 / 1000 = 274200 ms.
                layerManager?.control?.duration?.let { duration ->
                    position = (progress.toLong() * duration / MAX_VALUE).toInt()
                }
                (rootLayout?.findViewById(R.id.player_layer_playback_controls1__current) as TextView?)?.text = millisToFormattedString(position)
                (rootLayout?.findViewById(R.id.player_layer_playback_controls2__current) as TextView?)?.text = millisToFormattedString(position)
            }
        }

        // Cancels the pending auto-hide so the controls cannot fade while the user is dragging.
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            progressDragging = true
            handler.removeMessages(FADE_OUT)
            layerListener?.onUserTrackingPosition()
        }

        // Seeks to the last computed position, refreshes the bar from the player, and posts
        // FADE_OUT with no delay, so the controls begin fading right after release unless playback
        // is paused.
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            if (layerManager != null) {
                progressDragging = false
                layerManager?.control?.seekTo(ChromeCastUtils.safeLongToInt(position.toLong()))
                layerListener?.onUserChangedPosition(ChromeCastUtils.safeLongToInt(position.toLong()))
                updateProgress()
                updatePlayPauseBtn()
                handler.sendEmptyMessage(FADE_OUT)
            }
        }
    }

    /**
     * Pulls position, duration and buffer from the player control. Nothing is updated while
     * dragging or before a control exists.
     */
    private fun updateProgress() {
        layerManager?.let {
            val control = it.control

            if (control != null && !progressDragging) {
                updateProgress(control.currentPosition, control.duration, control.bufferPercentage)
            }
        }
    }

    /**
     * Returns the position it displayed, or 0 while dragging, in which case nothing is changed.
     * Primary progress is skipped when the duration is 0 or less, so the bar keeps its previous
     * value. The labels are still written.
     */
    fun updateProgress(position: Int, duration: Int, bufferPercentage: Int): Int {
        var pos = position

        if (progressDragging) {
            pos = 0
        } else {
            if (duration > 0) {
                val percent = ChromeCastUtils.computeProgressPercentage(pos, duration).times(10)
                progressBar1?.progress = percent
                progressBar2?.progress = percent
            }

            // Buffer percentage is scaled to the 0..1000 range. For example, 35 percent buffered
            // gives a secondary progress of 350.
            val percent = bufferPercentage.times(10)
            progressBar1?.secondaryProgress = percent
            progressBar2?.secondaryProgress = percent

            val posStr = millisToFormattedString(pos, false)
            val durStr = millisToFormattedString(duration, false)

            (rootLayout?.findViewById(R.id.player_layer_playback_controls1__current) as TextView?)?.text = posStr
            (rootLayout?.findViewById(R.id.player_layer_playback_controls2__current) as TextView?)?.text = posStr

            (rootLayout?.findViewById(R.id.player_layer_playback_controls1__duration) as TextView?)?.text = durStr
            (rootLayout?.findViewById(R.id.player_layer_playback_controls2__duration) as TextView?)?.text = durStr
        }

        return pos
    }

    /**
     * Shows the collapse icon only when a listener exists and reports fullscreen. Otherwise it
     * shows the fullscreen icon.
     */
    private fun updateFullscreenBtn() {

        val updatedFullscreenIcon: Int = if (layerListener != null && layerListener!!.fullscreenController.isFullscreen) R.drawable.ic_collapse else R.drawable.ic_fullscreen
        (rootLayout?.findViewById(R.id.player_layer_playback_controls1__fullscreen_btn) as ImageButton?)?.setImageResource(updatedFullscreenIcon)
        (rootLayout?.findViewById(R.id.player_layer_playback_controls2__fullscreen_btn) as ImageButton?)?.setImageResource(updatedFullscreenIcon)
    }

    /**
     * The previous and next buttons appear only for QUEUE play items, and are otherwise hidden
     * with GONE. Artwork size, text ems and text size switch to the landscape values only in
     * landscape fullscreen.
     */
    fun updateNextPrevBtn() {
        val res: Resources? = rootContainer?.resources

        if (res != null) {
            if (layerListener?.playItem?.type == PlayItem.PlayItemType.QUEUE) {
                val isLandFullScreen: Boolean = res.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && layerListener!!.fullscreenController.isFullscreen

                val prevBtnLp = (rootLayout?.findViewById(R.id.player_layer_playback_controls__prev_btn_iv) as ImageView?)?.layoutParams as RelativeLayout.LayoutParams?
                val nextBtnLp = (rootLayout?.findViewById(R.id.player_layer_playback_controls__next_btn_iv) as ImageView?)?.layoutParams as RelativeLayout.LayoutParams?

                if (isLandFullScreen) {
                    prevBtnLp?.width = res.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_width_land)
                    prevBtnLp?.height = res.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_height_land)
                    nextBtnLp?.width = res.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_width_land)
                    nextBtnLp?.height = res.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_height_land)

                    (rootLayout?.findViewById(R.id.player_layer_playback_controls__prev_btn_tv) as TextView?)?.setEms(res.getInteger(R.integer.player_playback_layer__prev_next_btn_text_ems_land))
                    (rootLayout?.findViewById(R.id.player_layer_playback_controls__next_btn_tv) as TextView?)?.setEms(res.getInteger(R.integer.player_playback_layer__prev_next_btn_text_ems_land))

                    (rootLayout?.findViewById(R.id.player_layer_playback_controls__prev_btn_tv) as TextView?)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.player_layer_playback__prev_next_btn_txt_size_land))
                    (rootLayout?.findViewById(R.id.player_layer_playback_controls__next_btn_tv) as TextView?)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.player_layer_playback__prev_next_btn_txt_size_land))
                } else {
                    prevBtnLp?.width = res.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_width_port)
                    prevBtnLp?.height = res.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_height_port)
                    nextBtnLp?.width = res.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_width_port)
                    nextBtnLp?.height = res.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_height_port)

                    (rootLayout?.findViewById(R.id.player_layer_playback_controls__prev_btn_tv) as TextView?)?.setEms(res.getInteger(R.integer.player_playback_layer__prev_next_btn_text_ems_port))
                    (rootLayout?.findViewById(R.id.player_layer_playback_controls__next_btn_tv) as TextView?)?.setEms(res.getInteger(R.integer.player_playback_layer__prev_next_btn_text_ems_port))

                    (rootLayout?.findViewById(R.id.player_layer_playback_controls__prev_btn_tv) as TextView?)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.player_layer_playback__prev_next_btn_txt_size_port))
                    (rootLayout?.findViewById(R.id.player_layer_playback_controls__next_btn_tv) as TextView?)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.player_layer_playback__prev_next_btn_txt_size_port))
                }

                (rootLayout?.findViewById(R.id.player_layer_playback_controls__prev_btn_iv) as ImageView?)?.layoutParams = prevBtnLp
                (rootLayout?.findViewById(R.id.player_layer_playback_controls__next_btn_iv) as ImageView?)?.layoutParams = nextBtnLp

                // A QUEUE-typed item must be a PlaybackQueue, otherwise this cast throws.
                val pbQueue: PlaybackQueue = (layerListener?.playItem as PlaybackQueue)

                if (pbQueue.hasPrevPlayItem()) {
                    (rootLayout?.findViewById(R.id.player_layer_playback_controls__prev_btn) as RelativeLayout?)?.visibility = View.VISIBLE

                    // Neighbours are read by index around the current item. With currentIndex 2,
                    // the previous item is playItems[1] and the next is playItems[3], each read
                    // only after hasPrevPlayItem or hasNextPlayItem allows it.
                    val prevPlayItem: PlayItem = pbQueue.playItems!![pbQueue.currentIndex - 1]

                    (rootLayout?.findViewById(R.id.player_layer_playback_controls__prev_btn_tv) as TextView?)?.text = res.getString(R.string.player_episode_title_patter, prevPlayItem.episodeNumber, prevPlayItem.title)
                    // Artwork is loaded at the same size the layout params just received, so the
                    // bitmap matches its view.
                    Util.loadPrevNextBtnArtwork(rootContainer?.context, prevPlayItem.originId, (rootLayout?.findViewById(R.id.player_layer_playback_controls__prev_btn_iv) as ImageView?), isLandFullScreen)
                } else {
                    (rootLayout?.findViewById(R.id.player_layer_playback_controls__prev_btn) as RelativeLayout?)?.visibility = View.GONE
                }

                if (pbQueue.hasNextPlayItem()) {
                    (rootLayout?.findViewById(R.id.player_layer_playback_controls__next_btn) as RelativeLayout?)?.visibility = View.VISIBLE

                    val nextPlayItem: PlayItem = pbQueue.playItems!![pbQueue.currentIndex + 1]

                    (rootLayout?.findViewById(R.id.player_layer_playback_controls__next_btn_tv) as TextView?)?.text = res.getString(R.string.player_episode_title_patter, nextPlayItem.episodeNumber, nextPlayItem.title)
                    Util.loadPrevNextBtnArtwork(rootContainer?.context, nextPlayItem.originId, rootLayout?.findViewById(R.id.player_layer_playback_controls__next_btn_iv) as ImageView?, isLandFullScreen)
                } else {
                    (rootLayout?.findViewById(R.id.player_layer_playback_controls__next_btn) as RelativeLayout?)?.visibility = View.GONE
                }

            } else {
                (rootLayout?.findViewById(R.id.player_layer_playback_controls__prev_btn) as RelativeLayout?)?.visibility = View.GONE
                (rootLayout?.findViewById(R.id.player_layer_playback_controls__next_btn) as RelativeLayout?)?.visibility = View.GONE
            }
        }
    }

    /**
     * A missing reactions controller is treated as disabled, so the button then offers to show
     * reactions.
     */
    fun updateRections() {
        layerListener?.let { listener ->
            val showBtn = rootContainer?.findViewById(R.id.player_layer_playback_controls2__reactions_show_btn) as TextView?

            if (showBtn != null) {
                val reactionsController = listener.reactionsController

                if (reactionsController != null && reactionsController.isReactionsEnabled()) {
                    showBtn.text = showBtn.context.getString(R.string.reactions_hide)
                    showBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(showBtn.context, R.drawable.ic_insert_emoticon_black_24_px), null, null, null)
                } else {
                    showBtn.text = showBtn.context.getString(R.string.reactions_show)
                    showBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(showBtn.context, R.drawable.reactions_emoticon_white), null, null, null)
                }
            }
        }

    }

    /**
     * Outside fullscreen, only bottom bar 1 is shown and the comments layer is left untouched. In
     * fullscreen, bar 2 is shown and the comments layer, summary and button label follow the
     * controller's enabled state. A null controller counts as disabled.
     */
    fun updateComments() {
        layerListener?.let { listener ->
            if (!listener.fullscreenController.isFullscreen) {

                rootLayout?.findViewById<View>(R.id.player_layer_playback__bottom_controls2)?.visibility = View.GONE
                rootLayout?.findViewById<View>(R.id.player_layer_playback__bottom_controls1)?.visibility = View.VISIBLE
            } else {
                rootLayout?.findViewById<View>(R.id.player_layer_playback__bottom_controls1)?.visibility = View.GONE
                rootLayout?.findViewById<View>(R.id.player_layer_playback__bottom_controls2)?.visibility = View.VISIBLE
                val showBtn = rootContainer?.findViewById(R.id.player_layer_playback_controls2__comments_show_btn) as TextView?
                val commentsController = listener.commentsController

                if (commentsController != null && commentsController.isCommentsEnabled()) {
                    listener.showCommentsLayer()
                    listener.commentsController?.showSummary()
                    if (showBtn != null) {
                        showBtn.text = showBtn.resources.getString(R.string.comments_hide)
                        showBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(showBtn.context, R.drawable.comments_hide), null, null, null)
                    }
                } else {
                    listener.hideCommentsLayer()
                    listener.commentsController?.hideSummary()
                    if (showBtn != null) {
                        showBtn.text = showBtn.resources.getString(R.string.comments_show)
                        showBtn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(showBtn.context, R.drawable.comments_show), null, null, null)
                    }
                }
            }
        }
    }

    /**
     * Host side of the layer. It supplies the fullscreen controller, the current play item and the
     * comments and reactions controllers, and it receives user actions and visibility changes.
     */
    interface PlaybackLayerListener {

        val fullscreenController: PlayerFullscreenController
        val playItem: PlayItem?
        val isPlaybackPaused: Boolean
        val commentsController: CommentsController?
        val reactionsController: ReactionsController?

        fun onPrevEpisodeClick()

        fun onNextEpisodeClick()

        fun onUserChangedPosition(pos: Int)

        fun onUserTrackingPosition()

        fun onControlsShown()

        fun onControlsHidden()

        fun togglePlayback(shouldPlay: Boolean)

        fun refreshVideoSize(isFullscreen: Boolean)

        fun showCommentsTipsIfNeed()

        fun hideCommentsTips()

        fun showCommentsLayer()

        fun hideCommentsLayer()

        fun refreshCommentsLayer()

        fun updateReactionsLayer()

        fun showAddCommentLayer()
    }

    /**
     * MAX_VALUE is the seek bar resolution, FADE_OUT is the handler message code, HIDING_DELAY_MS
     * is the auto-hide delay, and FADE_OUT_DURATION_MS is the fade length.
     */
    companion object Util {
        private val MAX_VALUE = 1000

        private val FADE_OUT = 1

        val HIDING_DELAY_MS: Long = 5000

        val FADE_OUT_DURATION_MS = 400

        /**
         * Loads only when the context is an Activity that is not finishing. Any other context,
         * including null, loads nothing.
         */
        internal fun loadPrevNextBtnArtwork(context: Context?, originId: String, imgView: ImageView?, isLandFullScreen: Boolean) {
            // skip loading when the activity is already going away
            if (context is Activity && !context.isFinishing) {
                val finalWidth = if (isLandFullScreen) context.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_width_land) else context.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_width_port)
                val finalHeight = if (isLandFullScreen) context.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_height_land) else context.resources.getDimensionPixelSize(R.dimen.player_layer_playback__prev_next_btn_artwork_height_port)

                // The target is sized in pixels from the landscape or portrait dimensions, and the
                // resource from artworkId is used as the placeholder while the URL loads.
                Glide.with(context)
                        .load(ArtworkUrlCreator.createArtworkUrl(originId, ArtworkUrlCreator.Size.LANDSCAPE_290x163))
                        .asBitmap()
                        .placeholder(ArtworkUrlCreator.Size.LANDSCAPE_290x163.artworkId)
                        .into(object : SimpleTarget<Bitmap>(finalWidth, finalHeight) {
                            // The target is not bound to the view, so the bitmap is set by hand
                            // when ready. A null view is skipped.
                            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                                imgView?.setImageBitmap(resource)
                            }
                        })
            }
        }
    }
}
