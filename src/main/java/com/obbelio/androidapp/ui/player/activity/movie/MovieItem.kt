/*
 * Models the rows of a movie screen list as a sealed hierarchy keyed by a MovieItemType ordinal.
 * compareTo, equals and hashCode all rely on that ordinal, so a sorted set keeps one item per type
 * in INFO, RELATED, MAY_LIKE order and treats a new item of an existing type as equal to the
 * stored one, whatever its payload.
 */
package com.obbelio.androidapp.ui.player.activity.movie

import com.obbelio.android.data.api.model.MetadataContent
import com.obbelio.android.data.api.model.Movie
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.androidapp.ui.common.list.ContentItems
import com.obbelio.androidapp.ui.common.list.model.BaseListItem

sealed class MovieItem(val ordinal: Int) : Comparable<MovieItem> {
    override fun compareTo(other: MovieItem): Int = ordinal.compareTo(other.ordinal)

    class MovieInfoItem(val movie: Movie) : MovieItem(MovieItemType.INFO.ordinal)

    class MovieRelatedListItem(val relatedItems: ContentItems<MetadataContent, BaseListItem>) : MovieItem(MovieItemType.RELATED.ordinal)

    class MovieMayLikeListItem(val mayLikeItems: ContentItems<VideoAsset, BaseListItem>) : MovieItem(MovieItemType.MAY_LIKE.ordinal)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MovieItem

        if (ordinal != other.ordinal) return false

        return true
    }

    override fun hashCode(): Int {
        return ordinal
    }
}
