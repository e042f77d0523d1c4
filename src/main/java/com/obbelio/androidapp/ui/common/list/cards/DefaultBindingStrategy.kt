/*
 * Maps list items to card view types and creates the view holder for each type; getType picks the
 * number and onBind builds the matching holder.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.view.ViewGroup

import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem

class DefaultBindingStrategy : BindingStrategy() {

    override fun getType(listItem: ULItem?): Int {
        // A null item or any type not listed below, such as CHANNEL, yields EMPTY_CARD.
        if (listItem == null) {
            return EMPTY_CARD
        }
        when (listItem.itemType) {
            ULItem.Type.MOVIE -> return MOVIE_CARD
            ULItem.Type.EPISODE -> return EPISODE_CARD
            ULItem.Type.VIDEO_ASSET -> return VIDEO_ASSET_CARD
            ULItem.Type.TEXT_SEPARATOR -> return TEXT_SEPARATOR
            ULItem.Type.BLOG_POST -> return BLOG_POST_CARD
            else -> {}
        }

        return EMPTY_CARD
    }

    override fun onBind(parent: ViewGroup, type: Int) = when (type) {
        // Movies and generic video assets share VideoAssetCardVH; unknown types get EmptyCardVH.
        MOVIE_CARD -> VideoAssetCardVH(parent)
        VIDEO_ASSET_CARD -> VideoAssetCardVH(parent)
        EPISODE_CARD -> EpisodeCardVH(parent)
        BLOG_POST_CARD -> BlogPostVH(parent)
        TEXT_SEPARATOR -> TextSeparatorCardVH(parent)
        else -> EmptyCardVH(parent)
    }
}
