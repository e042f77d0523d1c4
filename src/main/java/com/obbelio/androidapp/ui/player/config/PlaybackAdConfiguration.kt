/*
 * Holds ad roll counts, offsets and an interval for playback, each defaulting to zero, plus a
 * nullable ad tag URL.
 */
package com.obbelio.androidapp.ui.player.config

import com.obbelio.android.data.api.model.GlobalConfiguration

data class PlaybackAdConfiguration(
    val preRollCount: Int = 0,
    val midRollCount: Int = 0,
    val postRollCount: Int = 0,
    val preRollOffset: Int = 0,
    val midRollInterval: Int = 0,
    val postRollOffset: Int = 0,
    val adTagUrl: GlobalConfiguration.AdConfig.AdTagUrl?
)
