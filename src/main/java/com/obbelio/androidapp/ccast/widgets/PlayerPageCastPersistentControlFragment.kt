/*
 * Stores the player info tab scroll view's layout height when the fragment resumes, and writes it
 * back whenever the control's state or visibility changes. The restore runs immediately on each
 * update and once more after a delay on resume. The same height is applied whatever the visibility
 * argument is, and WRAP_CONTENT is used when nothing was stored.
 */
package com.obbelio.androidapp.ccast.widgets

import android.os.Handler
import android.widget.FrameLayout
import android.widget.ScrollView

import com.obbelio.androidapp.R
import com.obbelio.androidapp.ccast.player.CastVideoPlayerState

class PlayerPageCastPersistentControlFragment : CastPersistentControlFragment() {

    /**
     * Null until onResume finds the scroll view with FrameLayout params; it also stays null when
     * either is missing.
     */
    private var infoTabScrollHeight: Int? = null

    override fun onResume() {
        super.onResume()

        // Read before the delayed refresh, so the value captured is the height the layout has when
        // the fragment resumes.
        val infoTabScroll = activity?.findViewById<ScrollView>(R.id.act_player_info_frg_info__scroll)
        val infoTabScrollLp = infoTabScroll?.layoutParams as FrameLayout.LayoutParams?
        infoTabScrollHeight = infoTabScrollLp?.height

        // Posted on a new Handler bound to the current thread's looper, and runs after the long
        // animation time.
        Handler().postDelayed({ refreshNeighbors() }, resources.getInteger(android.R.integer.config_longAnimTime).toLong())
    }

    override fun updateState(aState: CastVideoPlayerState?) {
        super.updateState(aState)

        refreshNeighbors()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        refreshNeighbors()
    }

    /**
     * Skipped once the activity is finishing or gone, and every step tolerates a missing scroll
     * view.
     */
    private fun refreshNeighbors() {
        activity?.let {
            if (!it.isFinishing) {
                val infoTabScroll = it.findViewById<ScrollView>(R.id.act_player_info_frg_info__scroll)
                val infoTabScrollLp = infoTabScroll?.layoutParams as FrameLayout.LayoutParams?
                infoTabScrollLp?.height =  infoTabScrollHeight ?: FrameLayout.LayoutParams.WRAP_CONTENT
                // Setting the layout params again makes the view request a layout pass with the
                // restored height.
                infoTabScroll?.layoutParams = infoTabScrollLp
                infoTabScroll?.invalidate()
            }
        }
    }
}
