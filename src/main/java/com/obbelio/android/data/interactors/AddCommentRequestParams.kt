/*
 * Pairs the target originId with the comment body to send.
 */
package com.obbelio.android.data.interactors

data class AddCommentRequestParams(val originId: String, val request: AddCommentRequest)
