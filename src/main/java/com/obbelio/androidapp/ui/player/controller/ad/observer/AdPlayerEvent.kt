/*
 * Defines the Serializable base event that ad controllers pass to observers: SDK type, optional
 * tag URL, a roll type set after construction, and two shared error-code constants.
 */
package com.obbelio.androidapp.ui.player.controller.ad.observer

import com.obbelio.android.common.utils.VideoUtils.AdRollType
import com.obbelio.android.data.api.model.GlobalConfiguration.AdConfig.SDKType

import java.io.Serializable

const val ALL_REQUESTS_FAILED_ERROR_CODE = "88888"
const val VI_ERROR_CODE = "99999"

open class AdPlayerEvent(
    open val sdkType: SDKType,
    open val adTagUrl: String? = null) : Serializable {

    var adType: AdRollType? = null
}
