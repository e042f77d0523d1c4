/*
 * Enumerates the sort orders available for listing channels.
 */
package com.obbelio.android.data.api.model

enum class ChannelsSortOrder {
    LatestUpdates, FollowerCount, MostWatched, Alphabetical, ReverseAlphabetical, PlatformDefined
}
