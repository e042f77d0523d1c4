/*
 * Callbacks a UI implements to learn a comment was added, or that obscene words were found.
 */
package com.obbelio.androidapp.ui.common.controllers.uiclients

interface AddCommentUiClient {

    fun onCommentAdded()

    fun onObsceneWordsFound()
}
