/*
 * Builds a player overlay with an emoticon button and a strip where reaction images animate, sized
 * to a fixed fraction of the player container's width. createView inflates the layout and wires
 * the button so that a tap opens a reactions dialog whose chosen reaction goes to the reactions
 * controller. It then registers this layer with that controller, which calls back into
 * showReactionsOnPosition, onReactionsEnabled and getStringById. All button appearance goes
 * through handleEmoticonIconState. layerListener should be set before createView, because its
 * controllers are read there for the fullscreen flag and for registration.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.content.Context
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionType
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsAnimationContainer
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsUiClient
import com.obbelio.androidapp.ui.common.controllers.reactions.dlg.ReactionsDialog
import com.obbelio.androidapp.ui.player.controller.PlayerFullscreenController
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer

class ReactionsLayer : GmfUiLayer(), ReactionsUiClient {
    companion object {
        /**
         * Fraction of the container width given to the layer; for example, a 1000 px wide
         * container yields round(160.0) = 160 px.
         */
        const val REACTIONS_LAYER_WIDTH_PERCENTAGES = 0.16f

        const val ONE_SECOND_MS = 1000
        const val INITIAL_SCALE_RATIO = 1f
        /**
         * Together with the two constants below, each reaction plays three times, 300 ms apart, at
         * scales 1.0, 0.8 and 0.6.
         */
        const val DELAY_OF_REPEATED_REACTION_MS = 300
        const val SCALE_RATIO_DECREASING_STEP = 0.2f
        const val REACTION_REPEAT_NUMBER = 3
    }

    var layerListener: ReactionsLayerListener? = null
    private var emoticonBtn: TextView? = null
    /**
     * Changes only while the button is shown; when the button is hidden, the last shown state is
     * kept.
     */
    internal var currentEmoticonState = EmotionBtnState.DEFAULT

    private var animationContainer: ReactionsAnimationContainer? = null


    enum class EmotionBtnState {
        ACTIVE,
        ACTIVE_WITH_TEXT,
        DEFAULT
    }


    override fun createView(layerManager: LayerManager): FrameLayout {
        this.layerManager = layerManager
        val inflater = layerManager.activity.layoutInflater
        val rootContainer = inflater.inflate(R.layout.player_layer_reactions, null) as FrameLayout
        this.rootContainer = rootContainer

        val rootLayout = rootContainer.findViewById(R.id.reactions_layer_root_layout) as FrameLayout?
        this.rootLayout = rootLayout

        animationContainer = rootLayout?.findViewById(R.id.reactions_layer_animation_container) as ReactionsAnimationContainer?
        animationContainer?.isFullscreen = layerListener?.fullscreenController?.isFullscreen ?: false


        emoticonBtn = rootLayout?.findViewById(R.id.reactions_layer_emoticon_iv) as TextView?
        emoticonBtn?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                // Acts only on ACTION_UP and only when the controller reports no ad, so a null
                // controller (null is not false) ignores taps. Returning true consumes every touch
                // event, down and move included.
                if (event?.action == MotionEvent.ACTION_UP && layerListener?.reactionsController?.isAdShowing == false) {

                    val locationArray = intArrayOf(0, 0)
                    v.getLocationOnScreen(locationArray)

                    // Keeps the text-showing variant if it was already active, and otherwise
                    // switches to plain ACTIVE before the dialog opens.
                    handleEmoticonIconState(if (currentEmoticonState == EmotionBtnState.ACTIVE_WITH_TEXT)
                        EmotionBtnState.ACTIVE_WITH_TEXT
                    else EmotionBtnState.ACTIVE)

                    // The dialog opens only when both screen coordinates are positive; a button at
                    // x = 0 still turns active but shows no dialog, and nothing resets it to
                    // DEFAULT.
                    if (locationArray[0] > 0 && locationArray[1] > 0) {
                        val activity = layerManager.activity
                        if (activity is AppCompatActivity) {
                            ReactionsDialog.show(activity.supportFragmentManager, locationArray[0], locationArray[1],
                                    object : ReactionsDialog.ReactionsDialogListener {
                                        override fun onReactionChosen(type: ReactionType) {
                                            layerListener?.reactionsController?.addReaction(type)
                                        }

                                        override fun onDismissDialog() {
                                            // Dismissing always falls back to DEFAULT, even if the
                                            // controls were showing the text variant before.
                                            handleEmoticonIconState()
                                        }

                                    })
                        }
                    }
                }
                return true
            }
        })


        // measuredWidth is read as it stands at creation; if the container has not been measured
        // yet, this gives width 0 until updateViews recomputes it.
        val calculatedWidth = Math.round(layerManager.container.measuredWidth * REACTIONS_LAYER_WIDTH_PERCENTAGES)
        setLayerWidth(calculatedWidth)
        handleEmoticonIconState()

        layerListener?.reactionsController?.registerUiClient(this)

        return rootContainer
    }

    private fun setLayerWidth(calculatedWidth: Int) {
        rootLayout?.layoutParams = FrameLayout.LayoutParams(calculatedWidth, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Closes any open reactions dialog, then re-measures and refreshes the layer after a short
     * delay.
     */
    fun updateViews() {
        //remove dialog
        val activity = layerManager?.activity
        if (activity is AppCompatActivity) {
            ReactionsDialog.hide(activity.supportFragmentManager)
        }

        // Uses the platform short animation duration, or 200 ms when no activity is available.
        val delayTime = activity?.resources?.getInteger(android.R.integer.config_shortAnimTime)?.toLong() ?: 200L
        // Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. The delayed run recomputes the width, refreshes the fullscreen flag and
        // clears all in-flight reaction views.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val container = layerManager?.container
                if (container != null) {
                    val calculatedWidth = Math.round(container.measuredWidth * REACTIONS_LAYER_WIDTH_PERCENTAGES)
                    setLayerWidth(calculatedWidth)
                    animationContainer?.isFullscreen = layerListener?.fullscreenController?.isFullscreen ?: false
                    animationContainer?.removeAllViews()
                }
            }
        }, delayTime)
        // Runs at once rather than in the delayed block, so it reads the fullscreen flag as it is
        // at call time.
        handleEmoticonIconState()
    }


    /**
     * The button is visible only when both fullscreen and reactions-enabled are true; a null
     * listener or controller counts as false and hides it. The three visible states differ in icon
     * tint and in whether the label text is white or transparent.
     */
    internal fun handleEmoticonIconState(state: EmotionBtnState = EmotionBtnState.DEFAULT) {
        val isFullScreen = layerListener?.fullscreenController?.isFullscreen ?: false
        val isReactionsEnabled = layerListener?.reactionsController?.isReactionsEnabled() ?: false

        if (isFullScreen && isReactionsEnabled) {
            currentEmoticonState = state
            when (state) {
                EmotionBtnState.ACTIVE_WITH_TEXT -> {
                    emoticonBtn?.visibility = View.VISIBLE
                    emoticonBtn?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reactions_emoticon_white, 0, 0, 0)
                    emoticonBtn?.setTextColor(ContextCompat.getColor(layerManager?.activity as Context, android.R.color.white))
                }
                EmotionBtnState.ACTIVE -> {
                    emoticonBtn?.visibility = View.VISIBLE
                    emoticonBtn?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reactions_emoticon_white, 0, 0, 0)
                    emoticonBtn?.setTextColor(ContextCompat.getColor(layerManager?.activity as Context, android.R.color.transparent))
                }
                EmotionBtnState.DEFAULT -> {
                    emoticonBtn?.visibility = View.VISIBLE
                    emoticonBtn?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reactions_emoticon_gray, 0, 0, 0)
                    emoticonBtn?.setTextColor(ContextCompat.getColor(layerManager?.activity as Context, android.R.color.transparent))
                }
            }
        } else {
            emoticonBtn?.visibility = View.GONE
        }
    }

    /**
     * Showing the player controls reveals the label text, and hiding them returns the button to
     * DEFAULT.
     */
    fun onControlsShown(isShown: Boolean) {
        if (isShown) {
            handleEmoticonIconState(EmotionBtnState.ACTIVE_WITH_TEXT)
        } else {
            handleEmoticonIconState()
        }
    }


    /**
     * The dialog is closed only when reactions get disabled; enabling them just refreshes the
     * button.
     */
    override fun onReactionsEnabled(enable: Boolean) {
        handleEmoticonIconState()

        val activity = layerManager?.activity
        if (activity != null && !enable && activity is AppCompatActivity) {
            ReactionsDialog.hide(activity.supportFragmentManager)
        }
    }


    /**
     * Reactions flow.
     * Shows every reaction of the list, spreading their start evenly over one second
     */
    override fun showReactionsOnPosition(reactionsList: List<ReactionType>) {
        var smoothDelayMs = 0
        // The list must be non-empty, because its size is the divisor. For four reactions the step
        // is 250 ms, so starts fall at 0, 250, 500 and 750 ms.
        val delayStepMs = ONE_SECOND_MS / reactionsList.size
        val drawablesArray = reactionsList.map { getResId(it) }
        for (drawable in drawablesArray) {
            showReaction(drawable, smoothDelayMs)
            smoothDelayMs += delayStepMs
        }
    }

    private fun showReaction(drawableId: Int, smoothDelayMs: Int): Unit {
        var currentDelayMs = smoothDelayMs
        var initialRatio = INITIAL_SCALE_RATIO
        // Example: a reaction starting at 250 ms spawns views at 250, 550 and 850 ms with scales
        // 1.0, 0.8 and 0.6.
        for (i in 0..REACTION_REPEAT_NUMBER - 1) {
            // If the animation container is null, every call here is skipped and nothing is shown.
            val animationView = animationContainer?.getReactionView()
            animationView?.setImageResource(drawableId)
            animationView?.setInitialScale(initialRatio)
            initialRatio -= SCALE_RATIO_DECREASING_STEP
            animationView?.animateWithDelay(currentDelayMs)
            currentDelayMs += DELAY_OF_REPEATED_REACTION_MS
        }
    }

    /**
     * The when is exhaustive over ReactionType, so a new enum value will not compile until it has
     * a drawable here.
     */
    private fun getResId(reactionType: ReactionType): Int {
        return when (reactionType) {
            ReactionType.LOVE -> R.drawable.reaction_ic_love
            ReactionType.YAY -> R.drawable.reaction_ic_yay
            ReactionType.FUNNY -> R.drawable.reaction_ic_funny
            ReactionType.HAPPY -> R.drawable.reaction_ic_happy
            ReactionType.SURPRISE -> R.drawable.reaction_ic_surprise
            ReactionType.SAD -> R.drawable.reaction_ic_sad
            ReactionType.HATE -> R.drawable.reaction_ic_hate
        }
    }

    /**
     * Returns null when the layer has no layer manager or activity yet.
     */
    override fun getStringById(id: Int): String? {
        return layerManager?.activity?.getString(id)
    }


    /**
     * Supplied by the host screen; either controller may be null, and the layer then treats the
     * player as not fullscreen and reactions as disabled.
     */
    interface ReactionsLayerListener {
        val reactionsController: ReactionsController?
        val fullscreenController: PlayerFullscreenController?
    }
}
