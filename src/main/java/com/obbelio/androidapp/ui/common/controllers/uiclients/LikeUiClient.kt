/*
 * A CustomerInfoClient with an optional like-state callback that does nothing by default.
 */
package com.obbelio.androidapp.ui.common.controllers.uiclients

import com.obbelio.androidapp.ui.common.controllers.CustomerInfoClient

interface LikeUiClient : CustomerInfoClient {
    fun onUpdateLike(originId: String, isLiked: Boolean) = Unit
}
