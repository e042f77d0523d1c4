/*
 * Holds the item type and channel metadata of a channel selected from the newsfeed.
 */
package com.obbelio.androidapp.ui

import com.obbelio.android.data.api.model.ChannelMetadata
import com.obbelio.android.data.api.model.NewsItemType

class NewsfeedChannelSelectEvent(
        val itemType: NewsItemType,
        val channelMetadata: ChannelMetadata
)
