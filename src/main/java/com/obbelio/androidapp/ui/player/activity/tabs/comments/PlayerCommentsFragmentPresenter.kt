/*
 * Relays comment share, complain and undo-complain events from an Otto bus to the attached view.
 * Each @Subscribe method hands its event unchanged to the matching View method.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.comments

import com.squareup.otto.Subscribe
import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.androidapp.ui.CommentComplainEvent
import com.obbelio.androidapp.ui.CommentUndoComplainEvent
import com.obbelio.androidapp.ui.SharingEvent

class PlayerCommentsFragmentPresenter(private val view: PlayerCommentsFragmentPresenter.View?) : ViewPresenter<PlayerCommentsFragmentPresenter.View>(view) {

    /**
     * Otto calls this for each posted SharingEvent.ShareComment while the presenter is registered
     * on a bus; nothing happens if mView is null.
     */
    @Subscribe
    fun onCommentShareEvent(event: SharingEvent.ShareComment) {
        mView?.onCommentShareEvent(event)
    }

    @Subscribe
    fun onCommentComplainEvent(event: CommentComplainEvent) {
        mView?.onCommentComplainEvent(event)
    }

    @Subscribe
    fun onCommentUndoComplainEvent(event: CommentUndoComplainEvent) {
        mView?.onCommentUndoComplainEvent(event)
    }

    /**
     * Implemented by the screen that shows the comments; each method receives the event exactly as
     * the bus delivered it.
     */
    interface View : PresenterView {
        fun onCommentShareEvent(event: SharingEvent.ShareComment)

        fun onCommentComplainEvent(event: CommentComplainEvent)

        fun onCommentUndoComplainEvent(event: CommentUndoComplainEvent)
    }
}
