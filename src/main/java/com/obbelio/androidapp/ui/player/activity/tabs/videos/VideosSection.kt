/*
 * Represents the two sections of a videos tab, each wrapping one content list, with a SectionType
 * ordinal that sets their sort order so that RELATED comes before MAY_LIKE.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.videos

import com.obbelio.android.data.api.model.MetadataContent
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem

sealed class VideosSection private constructor(val ordinal: Int) : Comparable<VideosSection> {
    class VideosRelatedSection(val relatedItems: ContentList<MetadataContent, ULItem>) :
            VideosSection(SectionType.RELATED.ordinal)

    class VideosMayLikeSection(val mayLikeItems: ContentList<VideoAsset, ULItem>) :
            VideosSection(SectionType.MAY_LIKE.ordinal)

    enum class SectionType {
        RELATED, MAY_LIKE
    }

    override fun compareTo(other: VideosSection) = this.ordinal.compareTo(other.ordinal)

    /**
     * Two sections are equal when they are the same subclass with the same ordinal; the wrapped
     * lists are ignored, and hashCode uses only the ordinal to match.
     */
    override fun equals(other: Any?): Boolean {
        return if(this === other)
            true
        else if(other?.javaClass != this.javaClass)
            false
        else {
            other as VideosSection
            this.ordinal == other.ordinal
        }

    }

    override fun hashCode(): Int {
        return this.ordinal.toInt()
    }
}
