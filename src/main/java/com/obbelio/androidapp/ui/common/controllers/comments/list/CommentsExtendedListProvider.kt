/*
 * Loads pages of comments into a sorted list and decides, response by response, what to request
 * next. Requests go through the CommentsController, and each response reaches CommentsObserver.
 * CommentsObserver adds the items, advances the page counters, keeps the first token and calls
 * checkWhetherEnoughLoaded, which either calls loadPrevious for more or hands off to
 * startProgressObserver. With date sorting, pages of latest additions are fetched. With timestamp
 * sorting, comments before a given second are fetched first, then comments without a timestamp
 * page by page. Scrolling to the bottom also calls loadPrevious, and onStart and onJumpAtPosition
 * clear all state before the first load.
 */
package com.obbelio.androidapp.ui.common.controllers.comments.list

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.obbelio.android.data.api.model.Comment
import com.obbelio.android.data.api.model.CommentSummary
import com.obbelio.android.data.api.model.CommentsResponse
import com.obbelio.android.data.interactors.CommentsRequest
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsList
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsListProvider
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsMessageProvider

import timber.log.Timber

class CommentsExtendedListProvider(val commentsList: CommentsExtendedList, val commentsListContainer: CommentsListContainer) : RecyclerView.OnScrollListener(), CommentsListProvider, CommentsMessageProvider {

    private var commentsController: CommentsController? = null
    private var started = false

    /**
     * Second the first load started from. -1 means nothing has been loaded yet, which makes
     * onPosition start the first load.
     */
    private var progressStart: Int = -1

    /**
     * Set while a loadPrevious request is in flight so scroll events do not queue duplicates; both
     * observer callbacks clear it.
     */
    private var isPrevLoading = false
    private var listLM: LinearLayoutManager? = null
    private var progressObserver: CommentsProgressObserver? = null
    /**
     * Taken from the first response after a reset and sent with every later request.
     */
    private var token: String? = null
    /**
     * Both counters are 1-based. timelessPage only advances for timeless responses under timestamp
     * sorting, and datePage only under date sorting.
     */
    private var timelessPage = 1
    private var datePage = 1

    /**
     * Seconds of the first summary entry that has a timestamp. resetPreviousState does not clear
     * it, so a value once found is reused after resets.
     */
    private var firstFutureCommentPosition: Int? = null

    override fun onStart(commentsController: CommentsController) {
        Timber.d("onStart")
        this.commentsController = commentsController
        resetPreviousState()
        // A current position of -1 is unknown; the first load then waits for onPosition.
        if (isValidPosition(commentsController.currentPosSeconds())) {
            loadFirst(commentsController.currentPosSeconds())
        }
        started = true
    }

    override fun isStarted() = started

    override fun onStop() {
        Timber.d("onStop")
        progressObserver = null
        started = false
    }

    override fun onPosition(position: Int) {
        if (!isValidPosition(progressStart)) {
            loadFirst(position)
        }
        progressObserver?.onPosition(position)
        // While nothing is listed, the countdown to the first future comment is kept current; for
        // example, a first comment at 300 and a position of 120 shows 180.
        if (isCurrentlyEmptyList()) {
            setRemainingTime(position)
        }
    }

    override fun onJumpAtPosition(seconds: Int) {
        Timber.d("onJumpAtPosition: $seconds")
        // Date-sorted lists do not depend on the position, so only timestamp sorting reloads from
        // the new second.
        if (started && commentsList.commentsSorting is CommentsListSorting.SortingByTimestamp) {
            resetPreviousState()
            loadFirst(seconds)
        }
    }

    /**
     * Clearing the token and pages makes the next requests start over. Setting progressStart back
     * to -1 lets onPosition call loadFirst if no load follows.
     */
    private fun resetPreviousState() {
        commentsList.removeAllItems()
        commentsListContainer.showProgress(true)

        token = null
        progressObserver = null

        timelessPage = 1
        datePage = 1

        progressStart = -1
    }

    override fun addComment(comment: Comment) {
        Timber.d("addComment: $comment")

        // Timestamped comments under timestamp sorting go to the progress observer rather than
        // straight into the list.
        if (commentsList.commentsSorting is CommentsListSorting.SortingByTimestamp && comment.seconds != null) {
            progressObserver?.addToProgressMap(comment)
        } else {
            commentsList.addItem(comment)
        }
        commentsListContainer.hideProgress(false)
    }

    private fun loadFirst(secondsTo: Int) {
        Timber.d("loadFirst:secondsTo: $secondsTo")

        progressStart = secondsTo

        commentsList.commentsSorting.let {
            if (it is CommentsListSorting.SortingByDate) {
                loadLatestAdditionsPage()
            } else if (it is CommentsListSorting.SortingByTimestamp) {
                loadWithTimestampPage(progressStart)
            }
        }
    }

    /**
     * isEmptyPrevResponse tells whether the last page came back empty, which ends the current
     * phase of paging.
     */
    private fun loadPrevious(isEmptyPrevResponse: Boolean) {
        Timber.d("loadPrevious")
        if (!isPrevLoading) {
            commentsList.commentsSorting.let {
                if (it is CommentsListSorting.SortingByDate) {
                    if (!isEmptyPrevResponse) {
                        isPrevLoading = true
                        commentsListContainer.showProgress(false)
                        loadLatestAdditionsPage()
                    } else {
                        commentsListContainer.hideProgress(isCurrentlyEmptyList())
                    }
                } else if (it is CommentsListSorting.SortingByTimestamp) {
                    // stays -1 while paging timeless comments or when the list is still empty
                    var timestampToLoad: Int? = -1
                    // Only while no timeless page has been fetched does the last item's seconds
                    // choose the next timestamp page. A null or 0 there sends paging to comments
                    // without a timestamp.
                    if (timelessPage <= 1) {
                        val last = commentsList.lastItem()
                        if (last != null) {
                            timestampToLoad = last.seconds
                        }
                    }
                    if (timestampToLoad != null && timestampToLoad != 0 && timelessPage <= 1) {
                        if (!isEmptyPrevResponse) {
                            isPrevLoading = true
                            commentsListContainer.showProgress(false)

                            val lastItemSeconds = commentsList.lastItem()?.seconds ?: 0
                            // Requests comments before the oldest one listed; for example, a last
                            // item at 120 asks for up to 119, and an empty list gives 0.
                            val more = if (lastItemSeconds > 0) lastItemSeconds - 1 else 0
                            loadWithTimestampPage(more)
                        } else if (timestampToLoad == -1 && isEmptyPrevResponse && timelessPage > 1) {
                            startProgressObserver()
                        } else {
                            // An empty timestamp page switches to the first page of comments
                            // without a timestamp.
                            loadWithoutTimestampPage()
                        }
                    } else {
                        if (!isEmptyPrevResponse) {
                            isPrevLoading = true
                            commentsListContainer.showProgress(false)

                            loadWithoutTimestampPage()
                        } else {
                            // No more timeless comments either, so paging ends and progress
                            // tracking takes over.
                            startProgressObserver()
                        }

                    }
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (listLM == null) {
            listLM = recyclerView?.layoutManager as LinearLayoutManager
        }
        listLM?.let {
            val firstVisibleItemPosition = it.findFirstVisibleItemPosition()
            if (dy > 0) {
                val visibleItemCount = it.childCount
                val totalItemCount = it.itemCount
                // Only downward scrolls count. For example, a first visible item of 25 with 6
                // children and 30 items gives 31 >= 30, so the next older page is requested.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                    loadPrevious(false)
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (listLM == null) {
            listLM = recyclerView?.layoutManager as LinearLayoutManager
        }
        listLM?.let {
            val firstVisibleItemPosition = it.findFirstVisibleItemPosition()
            // New top items are auto-scrolled to only when the list is at rest at its first item.
            commentsList.setAutoUpdateMode(newState == RecyclerView.SCROLL_STATE_IDLE && firstVisibleItemPosition == 0)
        }
    }

    private fun loadLatestAdditionsPage() {
        Timber.d("loadLatestAdditionsPage: $datePage")
        commentsController?.getComments(
                CommentsRequest.SortOrder.LatestAdditions,
                token,
                DEFAULT_PAGE_SIZE,
                datePage,
                null,
                null,
                CommentsObserver(false)
        )
    }

    private fun loadWithTimestampPage(secondsTo: Int?) {
        Timber.d("loadWithTimestampPage: before $secondsTo")
        commentsController?.getComments(
                CommentsRequest.SortOrder.Timestamp,
                token,
                DEFAULT_PAGE_SIZE,
                null,
                null,
                secondsTo,
                CommentsObserver(false)
        )
    }

    private fun loadWithoutTimestampPage() {
        Timber.d("loadWithoutTimestampPage: $timelessPage")
        commentsController?.getComments(
                CommentsRequest.SortOrder.LatestWithoutTimestamp,
                token,
                DEFAULT_PAGE_SIZE,
                timelessPage,
                null,
                null,
                CommentsObserver(true)
        )
    }

    private fun checkWhetherEnoughLoaded(isEmptyPrevResponse: Boolean) {
        Timber.d("checkWhetherEnoughLoaded")
        // Paging continues until the list holds at least one page (30 items) or a page comes back
        // empty.
        if (commentsList.getItemCount() < DEFAULT_PAGE_SIZE || isEmptyPrevResponse) {
            loadPrevious(isEmptyPrevResponse)
        } else {
            startProgressObserver()
        }
    }

    private fun startProgressObserver() {
        Timber.d("startProgressObserver")
        if (!isCurrentlyEmptyList()) {
            commentsListContainer.hideProgress(false)
        } else {
            checkForTheFutureComments()
        }
        // Created once per reset, with the start second and token of the loaded list.
        if (commentsList.commentsSorting is CommentsListSorting.SortingByTimestamp && progressObserver == null) {
            progressObserver = CommentsProgressObserver(commentsController,
                    commentsList, commentsListContainer, progressStart, token)
        }
    }

    private fun isCurrentlyEmptyList(): Boolean {
        return commentsList.getItemCount() <= 0
    }

    private fun checkForTheFutureComments() {
        // The summary is fetched only while no future position is known. With no timestamped
        // entry, or on error, the list is shown as empty.
        if (firstFutureCommentPosition == null) {
            commentsController?.getCommentsSummary(object : RxStubObserver<List<CommentSummary>>() {
                override fun onNext(t: List<CommentSummary>) {
                    firstFutureCommentPosition = t.firstOrNull { it.seconds != null }?.seconds
                    Timber.d("firstFutureCommentPosition: $firstFutureCommentPosition")
                    if (firstFutureCommentPosition == null) {
                        commentsListContainer.hideProgress(true)
                    } else {
                        setRemainingTime(progressStart)
                    }
                }

                override fun onError(e: Throwable) {
                    commentsListContainer.hideProgress(true)
                }
            })
        } else {
            setRemainingTime(progressStart)
        }
    }

    private fun setRemainingTime(position: Int) {
        firstFutureCommentPosition?.let {
            // Only a positive gap is shown; once the position passes the first comment, nothing is
            // updated.
            val sec = it - position
            if (sec > 0) {
                commentsListContainer.setRemainingTime(sec)
            }
        }
    }

    override fun onMessageReceived(message: CommentsMessageProvider.CommentsMessage) {
        commentsListContainer.showMessage(message)
    }

    /**
     * -1 is the unset marker used for progressStart and checked against the controller's current
     * position.
     */
    fun isValidPosition(position: Int) = position != -1

    private inner class CommentsObserver(private val isTimeless: Boolean) : RxStubObserver<CommentsResponse>() {
        override fun onNext(t: CommentsResponse) {
            Timber.d("onNext: ${t.items.size}")
            val isEmptyResponse = t.items.isEmpty()
            if (!isEmptyResponse) {
                commentsList.addItems(t.items)
                commentsList.commentsSorting.also {
                    if (it is CommentsListSorting.SortingByDate) {
                        datePage++
                    } else if (it is CommentsListSorting.SortingByTimestamp && isTimeless) {
                        timelessPage++
                    }
                }
            } else if (commentsList.commentsSorting is CommentsListSorting.SortingByTimestamp && isTimeless && timelessPage == 1) {
                timelessPage++
            }
            // Keeps the first token seen; later tokens are ignored until a reset clears it.
            token ?: let { token = t.token }
            isPrevLoading = false
            checkWhetherEnoughLoaded(isEmptyResponse)
        }

        override fun onError(e: Throwable) {
            Timber.d("onError: $e")
            isPrevLoading = false
            commentsListContainer.hideProgress(isCurrentlyEmptyList())
        }
    }

    companion object {
        /**
         * Page size for every request, and the item count checkWhetherEnoughLoaded aims for.
         */
        const val DEFAULT_PAGE_SIZE = 30
    }
}
