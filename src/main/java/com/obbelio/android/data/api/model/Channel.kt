/*
 * Describes one channel with its type, texts, languages, timestamps, content counts, follower
 * statistics and optional video assets in nested data classes. Only the nested Statistics class is
 * Serializable, not Channel itself.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable
import java.util.Date

data class Channel(val id: Int,
                   val type: ChannelType,
                   val name: String,
                   val descriptionShort: String?,
                   val descriptionDetailed: String?,
                   val languages: List<String>?,
                   val created: Date,
                   val updated: Date,
                   val contentCount: ContentCount,
                   val statistics: Statistics,
                   val videoAssets: List<VideoAssetMetadata>?) {
    /**
     * isFollowed is the only mutable property here, so changing it alters the equality and hash
     * code of Statistics, and so of the Channel holding it.
     */
    data class Statistics(val followerCount: Int,
                          var isFollowed: Boolean) : Serializable

    data class VideoAssetMetadata(val id: Int,
                                  val originId: String,
                                  val title: String,
                                  val type: ContentType)

    data class ContentCount(val movies: Int,
                            val series: Int,
                            val episodes: Int)
}
