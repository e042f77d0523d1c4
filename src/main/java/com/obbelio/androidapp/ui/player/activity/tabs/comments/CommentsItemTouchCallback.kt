package com.obbelio.androidapp.ui.player.activity.tabs.comments

import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

/**
 * Swipes comment rows sideways: a right swipe reports the comment, a left swipe shares it. Only
 * rows that are SwipeableVH can be swiped; they move their own content, so the row stays in place
 * until the list redraws it.
 */
class CommentsItemTouchCallback : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            if (viewHolder is SwipeableVH) super.getSwipeDirs(recyclerView, viewHolder) else 0

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        (viewHolder as? SwipeableVH)?.onSwiped(direction == ItemTouchHelper.RIGHT)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && viewHolder is SwipeableVH) {
            viewHolder.onSwipeMovement(dX)
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }
}
