/*
 * Holds what identifies one selected newsfeed content item: its item type, origin id, content type
 * and title.
 */
package com.obbelio.androidapp.ui

import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.api.model.NewsItemType

class NewsfeedContentSelectEvent(
        val itemType: NewsItemType,
        val originId: String,
        val contentType: ContentType,
        val title: String
)
