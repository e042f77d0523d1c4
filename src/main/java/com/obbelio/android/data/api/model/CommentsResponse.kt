/*
 * One page of comments with a total, an optional token, an optional seconds range, and isAllowed
 * and isBanned flags.
 */
package com.obbelio.android.data.api.model

data class CommentsResponse(
        val items: List<Comment>,
        val total: Int,
        val token: String?,
        val secondsFrom: Int?,
        val secondsTo: Int?,
        val isAllowed: Boolean,
        val isBanned: Boolean
)
