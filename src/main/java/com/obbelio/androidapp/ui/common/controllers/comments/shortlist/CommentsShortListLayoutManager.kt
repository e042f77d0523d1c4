package com.obbelio.androidapp.ui.common.controllers.comments.shortlist

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/**
 * Lays out the short list over the video. The list follows the newest comment by itself (the
 * adapter scrolls to it on every add), so touches never scroll it.
 */
class CommentsShortListLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
        LinearLayoutManager(context, orientation, reverseLayout) {

    override fun canScrollVertically() = false
}
