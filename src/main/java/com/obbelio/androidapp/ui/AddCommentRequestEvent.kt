/*
 * Carries the text of a new comment, plus a nullable origin id and target position in seconds.
 */
package com.obbelio.androidapp.ui

class AddCommentRequestEvent(
    val originId: String?,
    val targetPosSeconds: Int?,
    val commentTxt: String)
