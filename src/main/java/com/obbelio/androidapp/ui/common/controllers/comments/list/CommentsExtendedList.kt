/*
 * Adds an item count, the last item, bulk addition of comments and the list's sorting to
 * CommentsList and ListAutoUpdateController.
 */
package com.obbelio.androidapp.ui.common.controllers.comments.list

import com.obbelio.android.data.api.model.Comment
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsList
import com.obbelio.androidapp.ui.common.controllers.comments.ListAutoUpdateController

interface CommentsExtendedList : CommentsList, ListAutoUpdateController {

    fun getItemCount(): Int

    fun lastItem(): Comment?

    fun addItems(items: List<Comment>)

    val commentsSorting: CommentsListSorting
}
