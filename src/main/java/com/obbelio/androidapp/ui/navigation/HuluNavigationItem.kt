/*
 * Unlike the other items, this one takes its Type from the caller, so one class can carry any Type
 * value.
 */
package com.obbelio.androidapp.ui.navigation

data class HuluNavigationItem(override val type: NavigationItem.Type, val id: String?, val title: String?)
    : NavigationItem
