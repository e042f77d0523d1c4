/*
 * Carries an ad failure as an AdPlayerEvent, adding code, type and message strings.
 */
package com.obbelio.androidapp.ui.player.controller.ad.observer

import com.obbelio.android.data.api.model.GlobalConfiguration.AdConfig.SDKType

class AdPlayerError(
    override val sdkType: SDKType,
    override val adTagUrl: String?,
    val adErrorCode: String,
    val adErrorType: String,
    val adErrorMsg: String) : AdPlayerEvent(sdkType, adTagUrl) {

    /**
     * Prints only the three error fields; sdkType, adTagUrl and adType are left out.
     */
    override fun toString(): String {
        return "AdPlayerError(adErrorCode='$adErrorCode', adErrorType='$adErrorType', adErrorMsg='$adErrorMsg')"
    }
}
