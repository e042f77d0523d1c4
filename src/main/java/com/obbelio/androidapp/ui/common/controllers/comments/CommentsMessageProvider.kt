/*
 * Receives one-off messages from the controller; the only message marks a video starting on
 * Chromecast.
 */
package com.obbelio.androidapp.ui.common.controllers.comments

interface CommentsMessageProvider {
    enum class CommentsMessage {
        CHROMECAST_START_VIDEO,
    }
    fun onMessageReceived(message: CommentsMessage)
}
