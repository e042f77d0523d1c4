/*
 * Sealed set of events that either report an ad with its details or report a failure with its
 * error codes.
 */
package com.obbelio.androidapp.ui.player.controller.ad.ima

sealed class ImaEvent {

    class ImaAdEvent(
        val type: String,
        val ad: Ad?
    ) : ImaEvent() {
        data class Ad(
            val adSystem: String?,
            val contentType: String?,
            val title: String?,
            val duration: String?
        )
    }

    class ImaAdErrorEvent(
        val type: String,
        val code: Int,
        val message: String?,
        val vastErrorCode: Int
    ) : ImaEvent() {

        enum class ImaAdErrorType(val htmlErrorText: String) {
            LOAD("adLoadError"),
            PLAY("adPlayError");

            companion object {
                /**
                 * Returns null when the text matches neither LOAD nor PLAY; the comparison is
                 * exact and case-sensitive.
                 */
                fun parse(errorText: String) =
                    values().find { it.htmlErrorText == errorText }
            }
        }
    }
}
