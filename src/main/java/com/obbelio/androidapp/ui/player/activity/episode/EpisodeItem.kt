/*
 * Models the rows of an episode screen list as a sealed hierarchy whose only identity is the
 * ordinal of an EpisodeItemType. Ordering, equality and hashing all use that ordinal, so a sorted
 * set holds at most one item per type, kept in INFO, RELATED, MAY_LIKE order.
 */
package com.obbelio.androidapp.ui.player.activity.episode

import com.obbelio.android.data.api.model.MetadataContent
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.androidapp.ui.common.list.ContentItems
import com.obbelio.androidapp.ui.common.list.model.BaseListItem
import com.obbelio.androidapp.ui.common.list.model.EpisodeContentItem

sealed class EpisodeItem(val ordinal: Int) : Comparable<EpisodeItem> {
    override fun compareTo(other: EpisodeItem): Int = ordinal.compareTo(other.ordinal)

    class EpisodeInfoItem(val episode: EpisodeContentItem) : EpisodeItem(EpisodeItemType.INFO.ordinal)

    class EpisodeRelatedListItem(val relatedItems: ContentItems<MetadataContent, BaseListItem>) : EpisodeItem(EpisodeItemType.RELATED.ordinal)

    class EpisodeMayLikeListItem(val mayLikeItems: ContentItems<VideoAsset, BaseListItem>) : EpisodeItem(EpisodeItemType.MAY_LIKE.ordinal)

    /**
     * Items are equal whenever they share subclass and ordinal, whatever their payload, so an item
     * with fresh data matches the one already stored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EpisodeItem

        if (ordinal != other.ordinal) return false

        return true
    }

    override fun hashCode(): Int {
        return ordinal
    }
}
