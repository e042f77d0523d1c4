/*
 * A provider that also gets positions in seconds, seek targets and newly posted comments from the
 * controller.
 */
package com.obbelio.androidapp.ui.common.controllers.comments

import com.obbelio.android.data.api.model.Comment

interface CommentsListProvider: CommentsProvider {
    fun onPosition(posSeconds: Int)
    fun onJumpAtPosition(posSeconds: Int)
    fun addComment(comment: Comment)
}
