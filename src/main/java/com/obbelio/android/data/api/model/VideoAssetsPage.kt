/*
 * Wraps one page of VideoAsset items with a separate total count.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable

data class VideoAssetsPage(
        val items: List<VideoAsset>,
        val total: Int) : Serializable
