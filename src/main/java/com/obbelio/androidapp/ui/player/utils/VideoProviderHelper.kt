/*
 * Turns the ad settings of an optional Session into a PlaybackConfiguration. A null session,
 * global configuration or ad config makes every count and offset 0 and leaves the ad tag URL null.
 * The same possibly null ad config is passed to AdSdkPriorityConfig.initWithAdConfig.
 */
package com.obbelio.androidapp.ui.player.utils

import com.obbelio.android.data.api.model.Session
import com.obbelio.androidapp.ui.player.config.AdSdkPriorityConfig
import com.obbelio.androidapp.ui.player.config.PlaybackAdConfiguration
import com.obbelio.androidapp.ui.player.config.PlaybackConfiguration

fun createPlaybackConfiguration(session: Session?): PlaybackConfiguration {
    val adConfig = session?.globalConfiguration?.adConfig
    val playbackAdConfiguration = PlaybackAdConfiguration(
            adConfig?.numberOfPrerolls ?: 0,
            adConfig?.numberOfMidRolls ?: 0,
            adConfig?.numberOfPostRolls ?: 0,
            adConfig?.adPreRollOffsetSeconds ?: 0,
            adConfig?.midrollInterval ?: 0,
            adConfig?.adPostRollOffsetSeconds ?: 0,
            adConfig?.adTagUrl)
    return PlaybackConfiguration(
            playbackAdConfiguration,
            AdSdkPriorityConfig.initWithAdConfig(adConfig))
}
