/*
 * Receives comments one at a time and can be cleared of all of them.
 */
package com.obbelio.androidapp.ui.common.controllers.comments

import com.obbelio.android.data.api.model.Comment

interface CommentsList {
    fun addItem(comment: Comment)
    fun removeAllItems()
}
