/*
 * A CustomerInfoClient with history update and clear callbacks; both default to no-ops, so
 * implementers override only what they need.
 */
package com.obbelio.androidapp.ui.common.controllers.uiclients

import com.obbelio.androidapp.ui.common.controllers.CustomerInfoClient

interface HistoryUiClient : CustomerInfoClient {
    fun onUpdatedHistory(originId: String, percentage: Int, lastPositionSeconds: Int) = Unit

    fun onClearHistory() = Unit
}
