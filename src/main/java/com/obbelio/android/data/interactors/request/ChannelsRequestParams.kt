/*
 * Parameters for a channel list query: a required sort order and asset count, plus nullable type,
 * genre and language filters.
 */
package com.obbelio.android.data.interactors.request

import com.obbelio.android.data.api.model.ChannelsSortOrder

data class ChannelsRequestParams(val sortOrder: ChannelsSortOrder,
                                 val videoAssetCount: Int,
                                 val type: String?,
                                 val genreId: Int?,
                                 val language: String?)
