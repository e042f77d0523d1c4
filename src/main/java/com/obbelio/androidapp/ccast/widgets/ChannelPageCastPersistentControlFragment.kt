/*
 * Keeps the channel page's ViewPager bottom padding in step with this persistent cast control, so
 * the control does not cover the pager's last content. Every state update, visibility change and
 * delayed resume refresh recomputes the padding from a fixed base dimension. When the control is
 * visible, the padding is the base plus the control's measured height; otherwise it is the base
 * alone.
 */
package com.obbelio.androidapp.ccast.widgets

import android.os.Handler
import android.support.v4.view.ViewPager
import android.view.View

import com.obbelio.androidapp.R
import com.obbelio.androidapp.ccast.player.CastVideoPlayerState

class ChannelPageCastPersistentControlFragment : CastPersistentControlFragment() {

    override fun onResume() {
        super.onResume()

        // Delayed by the long animation time so the view is more likely to be measured first; a
        // missing view counts as GONE.
        Handler().postDelayed({ refreshNeighbors(view?.visibility ?: View.GONE) }, resources.getInteger(android.R.integer.config_longAnimTime).toLong())
    }

    override fun updateState(aState: CastVideoPlayerState?) {
        super.updateState(aState)

        refreshNeighbors(view?.visibility ?: View.GONE)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        refreshNeighbors(visibility)
    }

    /**
     * Recomputed from the resource base each time, so repeated calls never add the height twice.
     * Example: base 16 px with the control measuring 120 px gives 136 px bottom padding, or 16 px
     * when it is hidden.
     */
    private fun refreshNeighbors(aVisibility: Int) {
        activity?.let {
            if (!it.isFinishing) {
                val vp = it.findViewById<ViewPager>(R.id.act_channel__view_pager)
                val oldPadding = it.resources.getDimensionPixelSize(R.dimen.card_view_item__padding)
                vp?.let {
                    if (aVisibility == View.VISIBLE)
                        // measuredHeight is 0 before the view is measured, so an early call leaves
                        // only the base padding.
                        it.setPadding(vp.paddingLeft, vp.paddingTop, vp.paddingRight, oldPadding + (view?.measuredHeight ?: 0))
                    else
                        it.setPadding(vp.paddingLeft, vp.paddingTop, vp.paddingRight, oldPadding)
                }
                vp?.invalidate()
            }
        }
    }
}
