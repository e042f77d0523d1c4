/*
 * Ad event that records the request's repetition count and whether the ad had already started.
 */
package com.obbelio.androidapp.ui.player.controller.local.ads

class AdPlayerRequest(
        override val sdkType: String,
        override val adTagUrl: String?,
        val requestRepetition: Int,
        val isAdStarted: Boolean
) : AdPlayerEvent(sdkType, adTagUrl) {
    
}
