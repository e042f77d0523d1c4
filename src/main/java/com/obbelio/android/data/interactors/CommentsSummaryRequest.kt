/*
 * Carries the one origin id that CommentsSummaryInteractor passes to the service.
 */
package com.obbelio.android.data.interactors

data class CommentsSummaryRequest(val originId: String)
