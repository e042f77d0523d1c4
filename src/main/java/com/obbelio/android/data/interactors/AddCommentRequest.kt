/*
 * Comment body sent to the service; seconds may be null.
 */
package com.obbelio.android.data.interactors

data class AddCommentRequest(val text: String, val seconds: Int?)
