/*
 * Adds to CommentsProvider a flag and calls that show or hide a comments summary.
 */
package com.obbelio.androidapp.ui.common.controllers.comments.summary

import com.obbelio.androidapp.ui.common.controllers.comments.CommentsProvider

interface CommentsSummaryProvider : CommentsProvider {
    fun isNeedToShow(): Boolean

    fun showSummary()

    fun hideSummary()
}
