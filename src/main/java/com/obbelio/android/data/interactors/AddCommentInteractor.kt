/*
 * Posts a comment on the item identified by originId and emits the Comment that the service
 * returns. The request carries the text and optional seconds, and the cache is handled in updating
 * mode.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.Comment
import com.obbelio.android.data.api.services.CommentsService
import rx.Observable

class AddCommentInteractor(private val service: CommentsService) : BaseBackendInteractor<AddCommentRequestParams, Comment>() {

    override fun getInteractorObservable(token: String, params: AddCommentRequestParams): Observable<Comment> =
            service.addComment(token, params.originId, params.request)

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode = BaseInteractor.CacheProcessingMode.UPDATING_CACHE_MODE
}
