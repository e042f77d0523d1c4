/*
 * Files a complaint about a comment, passing an empty string as the third argument. The reply
 * becomes true when its status is from 200 to 204 inclusive, and false otherwise.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.services.CommentsService
import rx.Observable

class AddComplaintInteractor(private val service: CommentsService) : BaseBackendInteractor<String, Boolean>() {

    override fun getInteractorObservable(token: String, commentId: String): Observable<Boolean> =
            service.addComplaint(token, commentId, "").map { it.status in 200 .. 204 }

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode = BaseInteractor.CacheProcessingMode.UPDATING_CACHE_MODE

}
