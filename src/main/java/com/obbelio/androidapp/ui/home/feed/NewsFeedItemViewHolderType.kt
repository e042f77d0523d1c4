/*
 * Maps news feed items to integer view types and builds the matching view holder for each type.
 * getTypeByItem encodes an enum entry as its ordinal, and createViewHolderByType decodes it by
 * indexing values(), so reordering the entries changes every type number. Items with no data, or
 * with a layout and data type pair not handled here, fall back to UNKNOWN.
 */
package com.obbelio.androidapp.ui.home.feed

import android.content.SharedPreferences
import android.view.ViewGroup
import com.obbelio.android.data.api.model.MetadataType
import com.obbelio.android.data.api.model.NewsFeedItem
import com.obbelio.android.data.api.model.NewsItemLayoutType
import com.obbelio.android.data.api.model.Session
import com.obbelio.android.data.interactors.GetEpisodesByIdInteractor
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import com.obbelio.androidapp.ui.player.controller.VideoProvider

/**
 * Ordinals follow declaration order, for example DEFAULT_CONTENT is 3 and UNKNOWN is 6.
 */
enum class NewsFeedItemViewHolderType  {

    DETAILED_MOVIE,
    DETAILED_SERIE,
    DETAILED_EPISODE,
    DEFAULT_CONTENT,
    DEFAULT_CHANNEL,
    DEFAULT_BLOG,
    UNKNOWN;

    companion object {
        /**
         * Example: a Default layout item with Channel data returns DEFAULT_CHANNEL.ordinal, which
         * is 4.
         */
        fun getTypeByItem(item: NewsFeedItem): Int {
            // The null data check comes before the layout, so any layout with null data yields
            // UNKNOWN.
            if (item.data == null) {
                return UNKNOWN.ordinal
            }

            return when (item.layout) {
                NewsItemLayoutType.Detailed -> {

                    // Detailed content items are rendered with the default content holder
                    when(item.dataType) {
                        // Channel and BlogPost items with Detailed layout fall to the else branch
                        // and become UNKNOWN.
                        MetadataType.Movie, MetadataType.Serie, MetadataType.Episode -> DEFAULT_CONTENT.ordinal
                        else -> UNKNOWN.ordinal
                    }
                }
                NewsItemLayoutType.Default -> {
                    when(item.dataType) {
                        MetadataType.Movie, MetadataType.Serie, MetadataType.Episode-> DEFAULT_CONTENT.ordinal
                        MetadataType.Channel-> DEFAULT_CHANNEL.ordinal
                        MetadataType.BlogPost -> DEFAULT_BLOG.ordinal
                        else -> UNKNOWN.ordinal
                    }
                }
                NewsItemLayoutType.Unknown -> UNKNOWN.ordinal
            }
        }

        fun createViewHolderByType(parent: ViewGroup, type: Int, videoProvider: VideoProvider, historyController: HistoryController, episodesByIdInteractor: GetEpisodesByIdInteractor, preferences: SharedPreferences, tracker: Tracker, session: Session): BaseNewsFeedItemViewHolder<*> {
            // values()[type] throws ArrayIndexOutOfBoundsException if type is outside 0 to 6.
            // Entries without their own branch, UNKNOWN included, get UnknownFeedItemVH.
            return when(NewsFeedItemViewHolderType.values()[type]) {

                NewsFeedItemViewHolderType.DEFAULT_CONTENT -> {
                    // Only the content holder receives the player, history, episode, preference,
                    // tracker and session dependencies; channel and blog holders take just the
                    // parent.
                    BaseNewsFeedItemViewHolder.DefaultContentFeedItemVH(
                            parent,
                            videoProvider,
                            historyController,
                            episodesByIdInteractor,
                            preferences,
                            tracker,
                            session
                    )
                }

                NewsFeedItemViewHolderType.DEFAULT_CHANNEL -> {
                    BaseNewsFeedItemViewHolder.DefaultChannelFeedItemVH(parent)
                }

                NewsFeedItemViewHolderType.DEFAULT_BLOG -> {
                    BaseNewsFeedItemViewHolder.DefaultBlogFeedItemVH(parent)
                }

                else -> BaseNewsFeedItemViewHolder.UnknownFeedItemVH(parent)
            }
        }
    }
}
