/*
 * Models the two IMA ad callbacks handed through the player: an ad event with optional ad details,
 * and an ad error with its codes.
 */
package com.obbelio.androidapp.ui.player.controller.local.ads

sealed class ImaEvent {

    class ImaAdEvent(val type: String, val ad: Ad?) : ImaEvent() {
        data class Ad(val adSystem: String?, val contentType: String?, val title: String?, val duration: String?)
    }

    class ImaAdErrorEvent(val type: String, val code: Int, val message: String?, val vastErrorCode: Int) : ImaEvent()
}
