/*
 * Lets the pager adapter push a new origin id to live tab fragments.
 */
package com.obbelio.androidapp.ui.player.activity.tabs

interface PlayerTabUpdatableFrg {
    fun updateContentTabs(newOriginId: String)
}
