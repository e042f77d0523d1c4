/*
 * Builds and drives the playback controls shown over the player while casting. createView()
 * inflates the layout, and initViews() binds the time labels, seek bar, play button and
 * previous/next episode buttons, forwarding every user action to the PlaybackCastLayerListener.
 * setInitialState() supplies the duration used for seeking and the item that decides the episode
 * buttons, and updateProgress() is then called with each new position. A drag on the seek bar sets
 * progressDragging, which makes updateProgress() leave the bar and labels alone until the finger
 * is lifted.
 */
package com.obbelio.androidapp.ui.player.gmf.cast.layer

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils
import com.obbelio.androidapp.ui.millisToFormattedString
import com.obbelio.androidapp.ui.player.entities.PlayItem
import com.obbelio.androidapp.ui.player.entities.PlaybackQueue
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer
import com.obbelio.androidapp.ui.player.gmf.local.layer.PlaybackLayer.Util
import com.obbelio.androidapp.ui.player.state.PlayerState

import timber.log.Timber

internal class PlaybackLayer : GmfUiLayer()
{
    /**
     * Optional; every callback checks it for null, so actions before setListener() are dropped.
     */
    private var layerListener: PlaybackCastLayerListener? = null

    private var currentTv: TextView? = null
    private var durationTv: TextView? = null
    private var progressBar: SeekBar? = null

    private var playBtnIv: ImageView? = null

    private var prevBtnContainer: ViewGroup? = null
    private var prevBtnImg: ImageView? = null
    private var prevBtnTxt: TextView? = null

    private var nextBtnContainer: ViewGroup? = null
    private var nextBtnImg: ImageView? = null
    private var nextBtnTxt: TextView? = null

    /**
     * True while the user drags the seek bar; updateProgress() skips all updates then, so the
     * thumb is not pulled away from the finger.
     */
    private var progressDragging: Boolean = false
    /**
     * Duration in milliseconds, set only by setInitialState(); the seek mapping reads it, and
     * updateProgress() does not change it.
     */
    private var duration: Int = 0

    fun setListener(listener: PlaybackCastLayerListener?)
    {
        this.layerListener = listener
    }

    override fun createView(layerManager: LayerManager): FrameLayout
    {
        // Stored in the base class, where show() and hide() check its container.
        super.layerManager = layerManager

        val activity = layerManager.activity
        // Inflated without a parent; the returned container is handed back as the layer's view.
        rootContainer = activity.layoutInflater.inflate(R.layout.player_layer_playback, null) as FrameLayout

        initViews(rootContainer!!)

        return rootContainer!!
    }

    private fun initViews(rootContainer: FrameLayout)
    {
        rootLayout = rootContainer.findViewById<FrameLayout>(R.id.player_layer_playback__root)
        rootLayout?.visibility = View.INVISIBLE //start invisible

        currentTv = rootContainer.findViewById<TextView>(R.id.player_layer_playback_controls1__current)
        durationTv = rootContainer.findViewById<TextView>(R.id.player_layer_playback_controls1__duration)
        progressBar = rootContainer.findViewById<SeekBar>(R.id.player_layer_playback_controls1__progress)

        // The bar works in 0.1% steps from 0 to 1000, independent of the item's length.
        progressBar?.max = 1000

        progressBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener
        {
            // Last position chosen by the user, in milliseconds. If the thumb is touched but not
            // moved, onStopTrackingTouch reports the previous value, which is 0 before any drag.
            internal var position: Int = 0

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean)
            {
                // Only user moves are converted; progress set by updateProgress() leaves position
                // and the label unchanged.
                if (fromUser)
                {
                    // progress is applied to the duration in 0.1% steps. Example: progress 537
                    // with duration 120000 gives 537 * 120000 / 1000 = 64440.
                    position = (progress.toLong() * duration / 1000).toInt()

                    if(currentTv!=null)
                        currentTv!!.text = millisToFormattedString(position)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar)
            {
                progressDragging = true

                if (layerListener != null)
                    layerListener!!.onUserTrackingPosition()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar)
            {
                progressDragging = false

                if (layerListener != null)
                    // The chosen position in milliseconds reaches the listener only when the
                    // finger lifts, not on every move.
                    layerListener!!.onUserChangedPosition(ChromeCastUtils.safeLongToInt(position.toLong()))
            }
        })

        playBtnIv = rootContainer.findViewById<ImageView>(R.id.player_layer_playback_controls__play_btn)
        playBtnIv?.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View)
            {
                if (layerListener != null)
                    layerListener!!.onPlayClick()
            }
        })

        prevBtnContainer = rootContainer.findViewById(R.id.player_layer_playback_controls__prev_btn)

        prevBtnImg = rootContainer.findViewById(R.id.player_layer_playback_controls__prev_btn_iv)
        prevBtnTxt = rootContainer.findViewById(R.id.player_layer_playback_controls__prev_btn_tv)

        prevBtnContainer?.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View)
            {
                if (layerListener != null)
                    layerListener!!.onPrevEpisodeClick()
            }
        })

        nextBtnContainer = rootContainer.findViewById(R.id.player_layer_playback_controls__next_btn)

        nextBtnImg = rootContainer.findViewById(R.id.player_layer_playback_controls__next_btn_iv)
        nextBtnTxt = rootContainer.findViewById(R.id.player_layer_playback_controls__next_btn_tv)

        nextBtnContainer?.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View)
            {
                if (layerListener != null)
                    layerListener!!.onNextEpisodeClick()
            }
        })

        val fullscreenBtn = rootContainer.findViewById<ImageButton>(R.id.player_layer_playback_controls1__fullscreen_btn)

        // The fullscreen button gets a cast-specific width but stays INVISIBLE, so it keeps its
        // place in the RelativeLayout without being usable.
        var fullscreenBtnLp = fullscreenBtn?.layoutParams as RelativeLayout.LayoutParams?
        fullscreenBtnLp?.width = rootContainer.context.resources.getDimensionPixelSize(R.dimen.player_layer_playback__cast_fullscreen_btn_width)
        fullscreenBtn?.layoutParams = fullscreenBtnLp

        fullscreenBtn?.visibility = View.INVISIBLE
    }

    /**
     * Call this before updateProgress() and seeking. It stores the duration for the seek mapping,
     * shows pause while playing and play otherwise, and sets the episode buttons from playItem.
     */
    fun setInitialState(playerState: PlayerState, playItem: PlayItem, duration: Int)
    {
        this.duration = duration

        updatePlayPauseButton(playerState == PlayerState.STATE_CONTENT_PLAYING)
        updateNextPrevBtn(playItem, playItem.type == PlayItem.PlayItemType.QUEUE)
    }

    private fun updatePlayPauseButton(aPlaying: Boolean)
    {
        playBtnIv?.setImageResource(if (aPlaying) R.drawable.n_player_big_pause_btn_selector else R.drawable.n_player_big_play_btn_selector)
    }

    /**
     * For a queue, each neighbour button is shown only if the queue has an item at currentIndex -
     * 1 or currentIndex + 1. That button is labelled with the item's episode number and title and
     * given its artwork. For any other item, both buttons are GONE.
     */
    private fun updateNextPrevBtn(playItem: PlayItem?, isPlaybackQueue: Boolean)
    {
        if (isPlaybackQueue)
        {
            // The cast relies on the caller passing true only when playItem is a PlaybackQueue.
            val playbackQueue = playItem as PlaybackQueue

            nextBtnContainer?.visibility = if (playbackQueue.hasNextPlayItem()) View.VISIBLE else View.GONE
            prevBtnContainer?.visibility = if (playbackQueue.hasPrevPlayItem()) View.VISIBLE else View.GONE

            if(playbackQueue.hasPrevPlayItem())
            {
                prevBtnContainer?.visibility = View.VISIBLE

                val prevPlayItem = playbackQueue.playItems[playbackQueue.currentIndex - 1]
                val rootContainer = rootContainer
                val prevTxtString = rootContainer?.resources?.getString(R.string.player_episode_title_patter, prevPlayItem.episodeNumber, prevPlayItem.title)

                prevBtnTxt?.text = prevTxtString

                Util.loadPrevNextBtnArtwork(rootContainer?.context, prevPlayItem.originId, prevBtnImg, false)
            }
            else
                prevBtnContainer?.visibility = View.GONE

            if(playbackQueue.hasNextPlayItem())
            {
                nextBtnContainer?.visibility = View.VISIBLE

                val nextPlayItem = playbackQueue.playItems[playbackQueue.currentIndex + 1]
                val rootContainer = rootContainer
                val nextTxtString = rootContainer?.resources?.getString(R.string.player_episode_title_patter, nextPlayItem.episodeNumber, nextPlayItem.title)

                nextBtnTxt?.text = nextTxtString

                Util.loadPrevNextBtnArtwork(rootContainer?.context, nextPlayItem.originId, nextBtnImg, false)
            }
            else
                nextBtnContainer?.visibility = View.GONE
        }
        else
        {
            nextBtnContainer?.visibility = View.GONE
            prevBtnContainer?.visibility = View.GONE
        }
    }

    /**
     * The bar is set to the helper's result times 10 to match its 0–1000 scale, and only for a
     * positive duration; the labels are updated even when duration is 0. The duration argument
     * here is used for display only.
     */
    fun updateProgress(position: Int, duration: Int)
    {
        if (!progressDragging)
        {
            Timber.d("updateProgress: position [%d] duration [%d]", position, duration)

            if(progressBar!=null && duration > 0)
                progressBar!!.progress = ChromeCastUtils.computeProgressPercentage(position, duration) * 10

            currentTv?.text = millisToFormattedString(position)
            durationTv?.text = millisToFormattedString(duration)
        }
    }

    override fun show()
    {
        // The listener is notified even when the base class returned early without changing
        // visibility.
        super.show()

        if (layerListener != null)
            layerListener!!.onControlsShown()
    }

    override fun hide()
    {
        super.hide()

        if (layerListener != null)
            layerListener!!.onControlsHidden()
    }

    /**
     * Receives every user action from this layer. onUserChangedPosition gets the seek target in
     * milliseconds, computed from the duration given to setInitialState().
     */
    interface PlaybackCastLayerListener
    {
        fun onPlayClick()

        fun onControlsShown()

        fun onControlsHidden()

        fun onNextEpisodeClick()

        fun onPrevEpisodeClick()

        fun onUserTrackingPosition()

        fun onUserChangedPosition(aPosition: Int)
    }
}
