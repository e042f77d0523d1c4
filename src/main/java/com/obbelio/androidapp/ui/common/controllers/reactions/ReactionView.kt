/*
 * A reaction icon starts near the bottom-left of its parent. In one AnimatorSet it drifts toward
 * the horizontal middle on a randomly curved path, rises by the parent height, shrinks and fades
 * out. Duration depends on device type, the fullscreen flag and orientation. A listener on the
 * first child animation drives visibility and isCurrentlyUsed, so the view appears on start and
 * turns GONE and free for reuse on end or cancel.
 */
package com.obbelio.androidapp.ui.common.controllers.reactions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import java.util.Random

class ReactionView(context: Context, parentWidth: Int, parentHeight: Int, isFullscreen: Boolean) : ImageView(context), Animator.AnimatorListener {

    companion object {

        const val REACTION_DURATION_PHONE_PORTRAIT_MS = 2500L
        const val REACTION_DURATION_TABLET_NOT_FULLSCREEN_LANDSCAPE_MS = 3500L
        const val REACTION_DURATION_TABLET_NOT_FULLSCREEN_PORTRAIT_MS = 4000L
        const val REACTION_DURATION_PHONE_LANDSCAPE_MS = 3500L
        const val REACTION_DURATION_TABLET_FULLSCREEN_LANDSCAPE_MS = 4000L
        const val REACTION_DURATION_TABLET_FULLSCREEN_PORTRAIT_MS = 4500L

        /**
         * Tablets choose among four durations by fullscreen and orientation; phones ignore
         * orientation, so fullscreen gives 3500 ms and otherwise 2500 ms.
         */
        private fun getDuration(isTablet: Boolean, fullscreen: Boolean, isPortrait: Boolean): Long {
            val duration: Long
            if (isTablet) {
                duration = when {
                    fullscreen -> if (isPortrait) REACTION_DURATION_TABLET_FULLSCREEN_PORTRAIT_MS
                    else REACTION_DURATION_TABLET_FULLSCREEN_LANDSCAPE_MS
                    else -> if (isPortrait) REACTION_DURATION_TABLET_NOT_FULLSCREEN_PORTRAIT_MS
                    else REACTION_DURATION_TABLET_NOT_FULLSCREEN_LANDSCAPE_MS
                }
            } else {
                duration = if (fullscreen) REACTION_DURATION_PHONE_LANDSCAPE_MS
                else REACTION_DURATION_PHONE_PORTRAIT_MS
            }
            return duration
        }
    }

    private var animSet: AnimatorSet? = null

    var isCurrentlyUsed = false

    init {
        val iconPadding = resources.getDimension(R.dimen.reactions_emoticon_padding)
        // Puts the icon one icon width plus padding above the parent's bottom; a parent height of
        // 0 starts it above the top edge.
        y = parentHeight - getIconWidth() - iconPadding
        x = iconPadding
        visibility = View.GONE
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL)
        prepareAnimation(parentWidth, parentHeight, isFullscreen)
    }

    private fun prepareAnimation(parentWidth: Int, parentHeight: Int, fullscreen: Boolean) {
        animSet = AnimatorSet()
        // Duration and orientation are read once here, so later rotations don't change them.
        animSet?.duration = getDuration(Device.isTablet(context), fullscreen, resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        animSet?.playTogether(
                createAnimatorTranslationX(parentWidth),
                createAnimatorTranslationY(parentHeight),
                createAnimatorScaleX(),
                createAnimatorScaleY(),
                createAnimatorAlpha()
        )
        // The set's duration and start apply to all children alike, so the first child, the X
        // translation, stands for the whole set.
        animSet?.childAnimations?.get(0)?.addListener(this)
    }

    private fun createAnimatorTranslationX(parentWidth: Int): Animator {
        // Integer division gives the centre offset: a width of 1000 with an icon of 100 moves
        // translationX to 450.
        val translationXAnim = ObjectAnimator.ofFloat(
                this,
                "translationX",
                ((parentWidth - getIconWidth()) / 2).toFloat())
        // The random factor lies in [0.5, 3.5), so each view gets a different sideways curve.
        translationXAnim.interpolator = ReactionsInterpolator(3f * Random().nextFloat() + 0.5f)
        return translationXAnim
    }

    private fun createAnimatorTranslationY(parentHeight: Int) = ObjectAnimator.ofFloat(this, "translationY", (-parentHeight).toFloat())
    /**
     * Targets are half the scale present during init, normally 1, so after setInitialScale(2f) the
     * icon shrinks from 2 to 0.5.
     */
    private fun createAnimatorScaleX() = ObjectAnimator.ofFloat(this, "ScaleX", scaleX / 2)

    private fun createAnimatorScaleY() = ObjectAnimator.ofFloat(this, "ScaleY", scaleY / 2)

    private fun createAnimatorAlpha() = ObjectAnimator.ofFloat(this, "alpha", 0f)

    private fun getIconWidth(): Int {
        val drawable: Drawable = ContextCompat.getDrawable(context, R.drawable.reaction_ic_happy)!!
        return drawable.intrinsicWidth
    }

    fun setInitialScale(initialScale: Float) {
        scaleX = initialScale
        scaleY = initialScale
    }

    fun animateWithDelay(delay: Int) {
        // Marks the view used at once, before onAnimationStart fires after the delay.
        animSet?.startDelay = delay.toLong()
        animSet?.start()
        isCurrentlyUsed = true

    }

    override fun onAnimationEnd(animation: Animator) {
        visibility = View.GONE
        isCurrentlyUsed = false
    }

    override fun onAnimationStart(animation: Animator) {
        visibility = View.VISIBLE
        isCurrentlyUsed = true
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
        visibility = View.GONE
        isCurrentlyUsed = false
    }

    override fun onDetachedFromWindow() {
        // Removes the listener, so later animation events no longer change this view's visibility
        // or isCurrentlyUsed.
        animSet?.childAnimations?.get(0)?.removeAllListeners()
        super.onDetachedFromWindow()
    }
}
