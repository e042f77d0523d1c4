/*
 * Ad event that carries an error's code, type and message along with the sdk type and tag url.
 */
package com.obbelio.androidapp.ui.player.controller.local.ads

class AdPlayerError(
        override val sdkType: String,
        override val adTagUrl: String?,
        val adErrorCode: String,
        val adErrorType: String,
        val adErrorMsg: String
) : AdPlayerEvent(sdkType, adTagUrl) {
    
    /**
     * Leaves out sdkType and adTagUrl.
     */
    override fun toString(): String {
        return "AdPlayerError(adErrorCode='$adErrorCode', adErrorType='$adErrorType', adErrorMsg='$adErrorMsg')"
    }
}
