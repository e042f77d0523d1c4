/*
 * Describes a CHANNELS navigation target; genreId and defaultPage stay null until a caller sets
 * them.
 */
package com.obbelio.androidapp.ui.navigation

class ChannelsNavigationItem : NavigationItem {

    override val type: NavigationItem.Type
        get() = NavigationItem.Type.CHANNELS

    var genreId: String? = null

    var defaultPage: String? = null
}
