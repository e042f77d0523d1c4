/*
 * Callbacks through which a view holder follows a swipe's progress and outcome.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.comments

interface SwipeableVH {
    fun onSwipeMovement(movement: Float)

    fun onSwiped(swiped: Boolean)
}
