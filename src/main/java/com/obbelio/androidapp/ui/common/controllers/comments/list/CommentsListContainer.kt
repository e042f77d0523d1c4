/*
 * Receives the list provider's progress, empty-state, remaining-time and message updates for
 * display.
 */
package com.obbelio.androidapp.ui.common.controllers.comments.list

import com.obbelio.androidapp.ui.common.controllers.comments.CommentsMessageProvider

interface CommentsListContainer {
    fun showProgress(isVisible: Boolean)
    fun hideProgress(isEmpty: Boolean)
    fun setRemainingTime(seconds: Int)
    fun showMessage(message: CommentsMessageProvider.CommentsMessage)
}
