/*
 * Loads the comments summary from the CommentsController given to onStart and passes it to an
 * optional view. showSummary records the wish to show and then either fetches first or shows at
 * once; hideSummary clears that wish. started becomes true only when data arrives and is reset by
 * onStop, so the next start or show fetches again.
 */
package com.obbelio.androidapp.ui.common.controllers.comments.summary

import com.obbelio.android.data.api.model.CommentSummary
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController

class CommentsSummaryProviderImpl(
        private val view: CommentsSummaryView?
) : CommentsSummaryProvider {

    private var started = false

    private var needToShow = false

    private var commentsController: CommentsController? = null

    override fun onStart(commentsController: CommentsController) {
        this.commentsController = commentsController
        getCommentsSummary()
    }

    private fun getCommentsSummary() {
        // Until data arrives, every call subscribes again; before onStart there is no controller,
        // so nothing happens.
        if (!started) {
            commentsController?.let { controller ->
                controller.getCommentsSummary(object : RxStubObserver<List<CommentSummary>>() {
                    override fun onNext(t: List<CommentSummary>) {
                        started = true
                        view?.setCommentsSummary(t, controller.durationSeconds())
                        if (needToShow) {
                            view?.showSummary()
                        }
                    }

                })
            }
        } else {
            if (needToShow) {
                view?.showSummary()
            }
        }
    }


    override fun onStop() {
        started = false
    }

    override fun isStarted(): Boolean = started

    override fun isNeedToShow() = needToShow

    override fun showSummary() {
        needToShow = true
        getCommentsSummary()
    }

    override fun hideSummary() {
        needToShow = false
        view?.hideSummary()
    }
}
