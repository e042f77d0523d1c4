/*
 * Connects a short comment list to a CommentsController. On start and on each jump it clears the
 * list and creates a fresh CommentsProgressObserver from that second, then forwards position ticks
 * to it. Stopping drops the observer, so positions are ignored until onStart runs again.
 */
package com.obbelio.androidapp.ui.common.controllers.comments.shortlist

import com.obbelio.android.data.api.model.Comment
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsListProvider
import com.obbelio.androidapp.ui.common.controllers.comments.list.CommentsProgressObserver
import timber.log.Timber

class CommentsShortListProvider(val commentsList: CommentsShortList) : CommentsListProvider {
    private var commentsController: CommentsController? = null
    private var started: Boolean = false
    private var progressObserver: CommentsProgressObserver? = null
    private var token: String? = null
    private var progressStart: Int = 0

    override fun onStart(commentsController: CommentsController) {
        Timber.d("onStart")
        this.commentsController = commentsController
        loadFromPosition(commentsController.currentPosSeconds())
        started = true
    }

    override fun isStarted() = started

    override fun onStop() {
        Timber.d("onStop");progressObserver = null;started = false
    }

    override fun onPosition(position: Int) {
        Timber.d("onPosition: ${position}"); progressObserver?.onPosition(position)
    }

    override fun onJumpAtPosition(seconds: Int) {
        Timber.d("onJumpAtPosition: ${seconds}")
        progressObserver = null
        // A jump while stopped only drops the observer; the next onStart reloads from the
        // controller's current position.
        if (started) loadFromPosition(seconds)
    }

    override fun addComment(comment: Comment) {
        Timber.d("addItem: ${comment}")
        // Bypasses the observer, so the comment is shown at once and restarts the clear timer.
        commentsList.addItem(comment)
    }

    private fun loadFromPosition(secondsFrom: Int) {
        Timber.d("loadFromPosition:secondsFrom: ${secondsFrom}")
        commentsList.removeAllItems()
        progressStart = secondsFrom
        // The container is null because the observer only uses it for an extended list.
        progressObserver = CommentsProgressObserver(commentsController, commentsList, null, progressStart, token)
    }
}
