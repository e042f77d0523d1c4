/*
 * Chooses card types for list items and creates their view holders. Movie, episode, upcoming
 * episode and video asset items all share the video asset card. A null item, or any other type,
 * falls back to the empty card.
 */
package com.obbelio.androidapp.ui.common.list.cards

import android.view.ViewGroup
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem

class AllVideoAssetBindingStrategy : BindingStrategy() {
    override fun getType(listItem: ULItem?): Int {
        if (listItem == null) return BindingStrategy.EMPTY_CARD

        return when (listItem.itemType) {
            ULItem.Type.MOVIE,
            ULItem.Type.EPISODE,
            ULItem.Type.UPCOMING_EPISODE,
            ULItem.Type.VIDEO_ASSET -> BindingStrategy.VIDEO_ASSET_CARD
            else -> BindingStrategy.EMPTY_CARD
        }
    }

    override fun onBind(parent: ViewGroup, type: Int): BaseListVH<*> {

        // Every type other than VIDEO_ASSET_CARD gets an empty card holder, including codes this
        // strategy never returns.
        return if (type == BindingStrategy.VIDEO_ASSET_CARD) {
            VideoAssetCardVH<ULContentItem>(parent)
        } else {
            EmptyCardVH(parent)
        }
    }
}
