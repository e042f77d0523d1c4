/*
 * Describes a CONTENT navigation target by original id, content type and optional title, with two
 * positions in seconds.
 */
package com.obbelio.androidapp.ui.navigation

import com.obbelio.android.data.api.model.ContentType

/**
 * Both positions default to -1 when the caller gives no start or comment position.
 */
data class ContentNavigationItem constructor(val originalId: String, val contentType: ContentType, val title: String?,
                                             val startPosSec: Int = -1, val commentPosSec: Int = -1)
    : NavigationItem {

    override val type: NavigationItem.Type
        get() = NavigationItem.Type.CONTENT
}
