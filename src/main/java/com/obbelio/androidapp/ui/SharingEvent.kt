/*
 * Closed set of share requests: either one content item, or one comment with its list position and
 * optional details of the content it belongs to.
 */
package com.obbelio.androidapp.ui

import com.obbelio.android.data.api.model.Comment
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem

sealed class SharingEvent {
    class ShareContent(val content: ULContentItem) : SharingEvent()
    /**
     * Position and content details are mutable and the details default to null, so they can be
     * filled in after the event is built.
     */
    class ShareComment(
            val comment: Comment,
            var itemPosition: Int,
            var originId: String? = null,
            var contentTitle: String? = null,
            var contentType: ContentType? = null
    ) : SharingEvent()
}
