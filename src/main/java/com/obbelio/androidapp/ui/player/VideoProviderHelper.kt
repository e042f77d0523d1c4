/*
 * Builds a PlaybackConfiguration from the session's global ad config, pairing ad counts and
 * timings with an ad SDK priority config built from the same config.
 */
package com.obbelio.androidapp.ui.player

import com.obbelio.android.data.api.model.Session
import com.obbelio.androidapp.ui.player.config.AdSdkPriorityConfig
import com.obbelio.androidapp.ui.player.config.PlaybackAdConfiguration
import com.obbelio.androidapp.ui.player.config.PlaybackConfiguration

fun createPlaybackConfiguration(session: Session?): PlaybackConfiguration {
    val globalAdConfig = session?.globalConfiguration?.adConfig

    // A null session or a null field defaults to 0, and adTagUrl stays null. The first and last
    // midroll timings take their values from the preroll and postroll offset seconds.
    val videoAdsConfig = PlaybackAdConfiguration(
        maxPrerolls = globalAdConfig?.numberOfPrerolls ?: 0,
        maxMidrolls = globalAdConfig?.numberOfMidRolls ?: 0,
        maxPostrolls = globalAdConfig?.numberOfPostRolls ?: 0,
        timeForfirstMidroll = globalAdConfig?.adPreRollOffsetSeconds ?: 0,
        timeBetweenMidrolls = globalAdConfig?.midrollInterval ?: 0,
        timeBeforeLastMidroll = globalAdConfig?.adPostRollOffsetSeconds ?: 0,
        adTagUrl = globalAdConfig?.adTagUrl
    )

    val adSdkPriorityConfig =
        AdSdkPriorityConfig.initWithAdConfig(adConfig = globalAdConfig)

    return PlaybackConfiguration(videoAdsConfig, adSdkPriorityConfig)
}
