/*
 * Pairs an optional seconds position with an optional count.
 */
package com.obbelio.android.data.api.model

data class CommentSummary(
        val seconds: Int?,
        val count: Int?
)
