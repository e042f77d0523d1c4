/*
 * Serializable base for ad events, holding the sdk type, tag url and a mutable ad type.
 */
package com.obbelio.androidapp.ui.player.controller.local.ads

import java.io.Serializable

open class AdPlayerEvent(
    open val sdkType: String,
    open val adTagUrl: String?) : Serializable {
    var adType: String = "Not Set"
}
