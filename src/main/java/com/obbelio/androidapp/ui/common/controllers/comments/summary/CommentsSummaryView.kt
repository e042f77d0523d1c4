/*
 * Receives the summary list with a duration in seconds, and shows or hides it.
 */
package com.obbelio.androidapp.ui.common.controllers.comments.summary

import com.obbelio.android.data.api.model.CommentSummary

interface CommentsSummaryView {

    fun setCommentsSummary(comments: List<CommentSummary>, durationSeconds: Int)
    fun showSummary()
    fun hideSummary()
}
