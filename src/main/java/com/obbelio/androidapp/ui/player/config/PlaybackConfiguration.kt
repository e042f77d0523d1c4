/*
 * Pairs playback ad scheduling with SDK priority, and either part may be null.
 */
package com.obbelio.androidapp.ui.player.config

data class PlaybackConfiguration(
    val adConfiguration: PlaybackAdConfiguration?,
    val adSdkPriorityConfig: AdSdkPriorityConfig?
)
