/*
 * Delivers timestamped comments in step with a playback position given in seconds. The inner
 * observer receives pages of comments fetched from the controller by timestamp and groups them by
 * second into a sorted map. onPosition drains that map as the position passes each second and
 * fetches the next page once the position is within 20 seconds of secondsTo. The extended list
 * receives every comment of a second, the short list only the first.
 */
package com.obbelio.androidapp.ui.common.controllers.comments.list

import com.obbelio.android.data.api.model.Comment
import com.obbelio.android.data.api.model.CommentsResponse
import com.obbelio.android.data.interactors.CommentsRequest
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsList
import com.obbelio.androidapp.ui.common.controllers.comments.shortlist.CommentsShortList
import timber.log.Timber
import java.util.HashMap
import java.util.LinkedList
import java.util.SortedMap

/**
 * All collaborators are nullable; a null controller means no requests are made, and secondsFrom is
 * the second the first page starts from.
 */
class CommentsProgressObserver(private val commentsController: CommentsController?, private val commentsList: CommentsList?,
                               private val commentsListContainer: CommentsListContainer?, private val secondsFrom: Int,
                               private val token: String?) {

    /**
     * Pending comments by second in ascending order; null until the first page arrives, and
     * entries are removed once delivered.
     */
    private var targetCommentsMap: SortedMap<Int, LinkedList<Comment>>? = null;
    /**
     * Start second of the next page request; set in init and moved forward only in onNext.
     */
    private var secondsTo: Int;

    fun onPosition(position: Int) {
        Timber.d("onPosition: ${position}")
        if (targetCommentsMap == null) {
            Timber.d("initial:request:secondsFrom: ${secondsFrom}")
            // While no page has arrived yet, every call issues another request starting at
            // secondsFrom.
            commentsController?.getComments(CommentsRequest.SortOrder.Timestamp, token, PROGRESS_PAGE_SIZE, null,
                    secondsFrom, null, ProgressCommentsObserver())
        } else {
            targetCommentsMap?.let {
                val iter = it.iterator()
                var isTimeToBreak = false
                var hasAdded = false
                while (iter.hasNext() && !isTimeToBreak) {
                    val entry = iter.next()
                    // Drains in key order. Example: keys {3, 5, 9} at position 5 deliver 3 and 5
                    // and stop, leaving 9.
                    if (entry.key <= position) {
                        hasAdded = true
                        when (commentsList) {
                            is CommentsExtendedList ->
                                entry.value?.let { commentsList.addItems(it) }
                            is CommentsShortList ->
                                entry.value?.let { it.first?.let { commentsList.addItem(it) } }
                        }
                        iter.remove()
                        if (entry.key == position) {
                            isTimeToBreak = true
                        }
                    } else {
                        isTimeToBreak = true
                    }
                }
                if (commentsList is CommentsExtendedList && hasAdded) {
                    // Passes true to hideProgress only when the list is still empty after the
                    // additions.
                    commentsListContainer?.hideProgress(commentsList.getItemCount() <= 0)
                }
            }
            // Prefetch threshold. Example: secondsFrom 100 gives secondsTo 160, so position 141
            // requests the page from 160; later ticks request again until onNext moves secondsTo.
            if (position > secondsTo - 20) {
                Timber.d("next:request:secondsFrom: ${secondsTo}")
                commentsController?.getComments(CommentsRequest.SortOrder.Timestamp, token, PROGRESS_PAGE_SIZE, null,
                        secondsTo, null, ProgressCommentsObserver())
            }
        }
    }

    /**
     * Each list keeps the comments of one second in response order. Every comment must carry
     * seconds, since a null reaches the !! and throws.
     */
    private fun commentsListToSortedMap(comments: List<Comment>): SortedMap<Int, LinkedList<Comment>> {
        val itemsMap: HashMap<Int, LinkedList<Comment>> = HashMap()
        for (comment in comments) {
            comment.seconds.let { mapKey ->
                if (itemsMap.containsKey(mapKey)) {
                    itemsMap[mapKey]?.add(comment)
                } else {
                    itemsMap[mapKey!!] = with(LinkedList<Comment>()) {
                        add(comment)
                        this
                    }
                }
            }
        }
        return itemsMap.toSortedMap()
    }

    /**
     * Shows the comment at once. Outside the short list it is also stored under its own second,
     * and the extended list receives the whole list for that second.
     */
    fun addToProgressMap(comment: Comment) {
        comment.seconds?.let { seconds ->
            if (commentsList is CommentsShortList) {
                commentsList.addItem(comment)
                return
            }
            // Appends in place to an existing list for that second; before the first page the map
            // is null, so the comment is shown but not stored.
            val list = targetCommentsMap?.get(seconds)?.let {
                it.add(comment)
                it
            }
                    ?: LinkedList<Comment>().let { it.add(comment);it }
            targetCommentsMap?.put(seconds, list)
            when (commentsList) {
                is CommentsExtendedList -> commentsList.addItems(list)
                is CommentsShortList -> commentsList.addItem(comment)
            }
        }
    }

    private inner class ProgressCommentsObserver() : RxStubObserver<CommentsResponse>() {
        override fun onNext(t: CommentsResponse) {
            Timber.d("onNext: ${t.items}")
            val commentsMap = commentsListToSortedMap(t.items)
            if (targetCommentsMap != null) {
                // putAll replaces the list of a second already present instead of appending to it.
                targetCommentsMap?.putAll(commentsMap)
            } else {
                targetCommentsMap = commentsMap
            }
            if (!commentsMap.isEmpty()) {
                // Example: a page whose latest comment is at 158 sets secondsTo to 159; an empty
                // page moves it from 160 to 220.
                secondsTo = targetCommentsMap?.lastKey() ?: secondsTo; secondsTo++
            } else {
                secondsTo += PROGRESS_PAGE_SIZE
            }
        }
    }

    companion object {
        /**
         * Passed to every getComments call and also the number of seconds secondsTo advances by at
         * start and after an empty page.
         */
        const val PROGRESS_PAGE_SIZE: Int = 60
    }

    init {
        // Example: secondsFrom 30 gives a first secondsTo of 90.
        secondsTo = secondsFrom + PROGRESS_PAGE_SIZE
    }
}
