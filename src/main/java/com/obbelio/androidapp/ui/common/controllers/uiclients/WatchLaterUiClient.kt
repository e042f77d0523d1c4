/*
 * A CustomerInfoClient with watch-later update and clear callbacks; both default to doing nothing.
 */
package com.obbelio.androidapp.ui.common.controllers.uiclients

import com.obbelio.androidapp.ui.common.controllers.CustomerInfoClient

interface WatchLaterUiClient : CustomerInfoClient {

    fun onUpdateWatchLater(originId: String, isInWatchLater: Boolean) = Unit

    fun onClearWatchLater() = Unit

}
