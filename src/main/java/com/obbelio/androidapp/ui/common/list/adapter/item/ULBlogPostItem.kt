/*
 * Describes a list item exposing nullable blog post display fields alongside the non-null BlogPost
 * they come from.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item

import com.obbelio.android.data.api.model.BlogPost
import java.util.Date

interface ULBlogPostItem : ULItem {
    val title: String?
    val details: String?
    val category: String?
    val imageUrl: String?
    val avatarImageUrl: String?
    val authorName: String?
    val datePosted: Date?

    val item: BlogPost
}
