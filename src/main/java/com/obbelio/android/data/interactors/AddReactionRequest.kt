/*
 * Reaction type string, sent with a seconds value that may be null.
 */
package com.obbelio.android.data.interactors

data class AddReactionRequest(val reactionType: String, val seconds: Int?)
