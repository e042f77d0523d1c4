/*
 * Defines a list's card selection. getType maps an item, which may be null, to one of the integer
 * card codes below, and onBind builds the view holder for such a code.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.view.ViewGroup
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem

abstract class BindingStrategy {
    abstract fun getType(listItem: ULItem?): Int

    abstract fun onBind(parent: ViewGroup, type: Int): BaseListVH<*>

    companion object {
        // The codes run from 0 for MOVIE_CARD up to 6 for METADATA_CARD, each one more than the
        // last.
        val MOVIE_CARD = 0
        val EPISODE_CARD = MOVIE_CARD + 1
        val VIDEO_ASSET_CARD = EPISODE_CARD + 1
        val TEXT_SEPARATOR = VIDEO_ASSET_CARD + 1
        val EMPTY_CARD = TEXT_SEPARATOR + 1
        val CHANNEL_CARD = EMPTY_CARD + 1
        val METADATA_CARD = CHANNEL_CARD + 1
        // This is 6 + 2 = 8, so no constant has the value 7.
        val BLOG_POST_CARD = METADATA_CARD + 2
    }
}
