/*
 * Contract for a reactions session keyed by a content id: register a UI client, start and stop,
 * track position, add reactions, toggle them on or off, and hold an ad-showing flag.
 */
package com.obbelio.androidapp.ui.common.controllers.reactions

interface ReactionsController {

    fun registerUiClient(uiClient: ReactionsUiClient)

    fun unregisterUiClient()

    fun start(contentId: String)

    fun stop()

    fun getCurrentPosition(): Int

    fun onPosition(position: Int)

    fun addReaction(reactionType: ReactionType)

    fun isReactionsEnabled(): Boolean

    fun enableReactions(isEnabled: Boolean)

    fun isStarted(): Boolean

    var isAdShowing: Boolean
}
