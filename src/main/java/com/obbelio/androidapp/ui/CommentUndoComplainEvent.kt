/*
 * Carries only the item position of the complaint to undo, without a comment id.
 */
package com.obbelio.androidapp.ui

class CommentUndoComplainEvent(
        val itemPosition: Int)
