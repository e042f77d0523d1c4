/*
 * Keeps a pool of up to MAX_NUMBER_DISPLAYED_VIEWS ReactionView children, each built with the
 * container's current size and fullscreen flag.
 */
package com.obbelio.androidapp.ui.common.controllers.reactions

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ReactionsAnimationContainer : FrameLayout {

    companion object {

        const val MAX_NUMBER_DISPLAYED_VIEWS = 60
    }

    var isFullscreen = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Reuses a free child view or adds a new one; returns null when all slots are in use.
     */
    fun getReactionView(): ReactionView? {
        var reactionView: ReactionView? = null
        // Slots are scanned in index order. The first missing child is created and inserted at
        // that index, and the first idle one is claimed. A child that isn't a ReactionView also
        // counts as empty, so a new view goes in before it. When all 60 are busy, null is
        // returned.
        for (i in 0 until MAX_NUMBER_DISPLAYED_VIEWS) {
            reactionView = getChildAt(i) as? ReactionView

            if (reactionView == null) {
                reactionView = ReactionView(context, width, height, isFullscreen)
                addView(reactionView, i)
                break
            } else if (!reactionView.isCurrentlyUsed) {
                reactionView.isCurrentlyUsed = true
                break
            }
            if (i == MAX_NUMBER_DISPLAYED_VIEWS - 1) {
                return null
            }
        }
        return reactionView
    }
}
