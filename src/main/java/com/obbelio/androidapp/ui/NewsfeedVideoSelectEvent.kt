/*
 * Holds the same fields as a content selection, plus an optional start position in seconds for the
 * video.
 */
package com.obbelio.androidapp.ui

import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.api.model.NewsItemType

class NewsfeedVideoSelectEvent(
        val itemType: NewsItemType,
        val originId: String,
        val contentType: ContentType,
        val title: String,
        val startPosSec: Int?
)
