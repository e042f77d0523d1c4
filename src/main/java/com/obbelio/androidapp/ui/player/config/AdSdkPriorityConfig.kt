/*
 * Resolves which SDK entries of a global ad configuration serve as primary and secondary, through
 * one static factory.
 */
package com.obbelio.androidapp.ui.player.config

import com.obbelio.android.data.api.model.GlobalConfiguration

data class AdSdkPriorityConfig(
    val primarySdk: GlobalConfiguration.AdConfig.AdSdkConfig?,
    val secondarySdk: GlobalConfiguration.AdConfig.AdSdkConfig?
) {

    companion object {

        // Picks the SDK configs whose type matches the configured primary and secondary SDK.
        @JvmStatic
        fun initWithAdConfig(adConfig: GlobalConfiguration.AdConfig?): AdSdkPriorityConfig {
            var primarySdk: GlobalConfiguration.AdConfig.AdSdkConfig? = null
            var secondarySdk: GlobalConfiguration.AdConfig.AdSdkConfig? = null

            if (adConfig != null) {
                adConfig.sdks?.forEach {
                    // An entry whose type matches both settings becomes primary only, and if
                    // several entries share a type, the last one wins.
                    if (it.type == adConfig.primarySdk) {
                        primarySdk = it
                    } else if (it.type == adConfig.secondarySdk) {
                        secondarySdk = it
                    }
                }
            }

            // A field stays null when there is no config, no SDK list or no matching entry.
            return AdSdkPriorityConfig(primarySdk, secondarySdk)
        }
    }
}
