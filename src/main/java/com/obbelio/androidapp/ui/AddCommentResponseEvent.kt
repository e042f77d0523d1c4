/*
 * Reports whether adding a comment succeeded and whether obscene words were found.
 */
package com.obbelio.androidapp.ui

class AddCommentResponseEvent(
        val isSuccessful: Boolean,
        val isObsceneWordsFound: Boolean)
