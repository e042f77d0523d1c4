/*
 * Callbacks the reactions controller uses to display reactions, toggle them and resolve string
 * resources.
 */
package com.obbelio.androidapp.ui.common.controllers.reactions

interface ReactionsUiClient {

    fun showReactionsOnPosition(reactions: List<ReactionType>)

    fun onReactionsEnabled(enable: Boolean)

    fun getStringById(id: Int): String?
}
