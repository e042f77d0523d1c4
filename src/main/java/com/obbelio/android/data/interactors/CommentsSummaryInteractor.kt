/*
 * Fetches comment summaries for an origin id through CommentsService, keeps only those that have a
 * seconds value, and selects the not-cached mode.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.CommentSummary
import com.obbelio.android.data.api.services.CommentsService
import rx.Observable

class CommentsSummaryInteractor(private val service: CommentsService)
    : BaseBackendInteractor<CommentsSummaryRequest, List<CommentSummary>>() {
    override fun getInteractorObservable(token: String, request: CommentsSummaryRequest): Observable<List<CommentSummary>> {
        // Summaries whose seconds is null are removed, so each emitted summary has seconds set; an
        // empty service list stays empty.
        return service.getCommentsSummary(token, request.originId).map { it.filter { it.seconds != null } }
    }

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode {
        return BaseInteractor.CacheProcessingMode.NOT_CACHED_MODE
    }

}
