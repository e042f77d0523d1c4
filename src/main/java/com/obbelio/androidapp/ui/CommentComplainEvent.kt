/*
 * Carries the id of the comment being complained about and its item position.
 */
package com.obbelio.androidapp.ui

class CommentComplainEvent(
        val commentId: String,
        val itemPosition: Int)
