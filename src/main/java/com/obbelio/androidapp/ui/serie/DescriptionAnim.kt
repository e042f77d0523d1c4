/*
 * Animates a view's height open and shut. getExpandedHeight measures the height the view's content
 * needs at its parent's width. expand grows the view up to that height and then returns it to
 * WRAP_CONTENT. collapse shrinks it from that height to 0 and then hides it.
 */
package com.obbelio.androidapp.ui.serie

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class DescriptionAnim(val duration: Long, val view: View) {

    fun expand() {
        //set Visible
        val animation = ValueAnimator.ofInt(getExpandedHeight())

        // Changing layoutParams alone does not re-lay out the view, so every frame also calls
        // requestLayout.
        animation.addUpdateListener { animation ->
            view.layoutParams.height = animation.animatedValue as Int
            view.requestLayout()
        }

        animation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The view is made visible as the animation starts so the growth can be seen.
                view.visibility = View.VISIBLE
            }
        })

        animation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Switching back to WRAP_CONTENT lets later content changes resize the view
                // instead of leaving it fixed at the measured number.
                view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                view.requestLayout()
            }
        })

        animation.duration = duration
        animation.start()
    }

    fun collapse() {

        // Starts from the freshly measured content height rather than the current layout value.
        val animation = ValueAnimator.ofInt(getExpandedHeight(), 0)

        animation.addUpdateListener { animation ->
            view.layoutParams.height = animation.animatedValue as Int
            view.requestLayout()

        }

        animation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Setting GONE at the end removes the view from layout once its height has reached
                // 0.
                view.visibility = View.GONE
            }
        })

        animation.duration = duration
        animation.start()
    }

    fun getExpandedHeight(): Int {
        // Requires the view to be attached to a parent that is a View.
        val parent = view.parent as View

        val expandedWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // An UNSPECIFIED height with an EXACTLY width lets text wrap at the parent's width and
        // report its full height. For example, a 600 px wide parent yields whatever height the
        // wrapped text needs at 600 px.
        val expandedHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(expandedWidthSpec, expandedHeightSpec)

        return view.measuredHeight
    }
}
