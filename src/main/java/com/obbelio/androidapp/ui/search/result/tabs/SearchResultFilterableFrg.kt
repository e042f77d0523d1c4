/*
 * Lets a search results fragment re-filter its content by navigation item.
 */
package com.obbelio.androidapp.ui.search.result.tabs

import com.obbelio.androidapp.ui.navigation.SearchNavigationItem

interface SearchResultFilterableFrg {
    abstract fun filterContent(navItem: SearchNavigationItem)
}
