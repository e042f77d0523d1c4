/*
 * Lifecycle hooks the controller calls; onStart hands over the controller, and isStarted guards
 * against a second start.
 */
package com.obbelio.androidapp.ui.common.controllers.comments

interface CommentsProvider {
    fun onStart(controller: CommentsController)
    fun onStop()
    fun isStarted(): Boolean
}
