/*
 * Pairs a VideoAsset with its watchLaterAddedTimestamp; both are required.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable
import java.util.Date

data class WatchLater(
        val  videoAsset : VideoAsset,
        val watchLaterAddedTimestamp : Date
) : Serializable
