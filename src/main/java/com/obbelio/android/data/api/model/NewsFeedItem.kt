/*
 * Represents one news feed entry with a publishing date, an optional title and optional attached
 * Metadata, where type, layout and dataType default to Unknown.
 */
package com.obbelio.android.data.api.model

import com.obbelio.android.data.api.GsonIgnore

import java.util.Date

data class NewsFeedItem(
        val publishingDate: Date,
        val title: String?,
        var type: NewsItemType = NewsItemType.Unknown,
        var layout: NewsItemLayoutType = NewsItemLayoutType.Unknown,
        var dataType: MetadataType = MetadataType.Unknown,
        @GsonIgnore var data: Metadata?)
