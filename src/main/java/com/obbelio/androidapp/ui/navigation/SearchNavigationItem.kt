/*
 * Describes a SEARCH target with a nullable query. The language is set after construction and is
 * left out of equals.
 */
package com.obbelio.androidapp.ui.navigation

data class SearchNavigationItem(val query: String?) : NavigationItem {

    override val type: NavigationItem.Type
        get() = NavigationItem.Type.SEARCH

    var language: String? = null
}
