/*
 * Pairs the target originId with the reaction to send.
 */
package com.obbelio.android.data.interactors

data class AddReactionRequestParams(val originId: String, val request: AddReactionRequest)
