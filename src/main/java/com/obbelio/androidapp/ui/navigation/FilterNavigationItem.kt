/*
 * Holds the settings for a FILTER navigation target. The default page and the manual-change flag
 * are fixed at construction, and the optional filters are set afterwards on the mutable
 * properties. Only the two constructor values take part in the generated equals, hashCode and
 * copy.
 */
package com.obbelio.androidapp.ui.navigation

import com.obbelio.android.data.api.model.ContentType
import com.obbelio.android.data.api.model.Section
import com.obbelio.android.data.api.model.SortOrder
import com.obbelio.android.data.api.model.VODType

data class FilterNavigationItem(val defaultPage: ContentType, val isManuallyChangingEnable: Boolean)
    : NavigationItem {

    override val type: NavigationItem.Type
        get() = NavigationItem.Type.FILTER

    /**
     * Starts as movies and series, and callers may replace the list.
     */
    var supportedPages: List<ContentType> = listOf(ContentType.Movie, ContentType.Serie)

    /**
     * Every filter from here down starts as null.
     */
    var title: String? = null
    var genreIds: List<String>? = null
    var excludeGenreIds: List<String> ? = null
    var channelId: String? = null

    var finished: Boolean? = null

    var language: String? = null
    var sortOrder: SortOrder? = null

    var vodTypes: List<VODType>? = null
    var menuItem: Section.MenuItem? = null
}
