/*
 * Chooses date-ordered or timestamp-ordered lists; the adapter and provider branch on it.
 */
package com.obbelio.androidapp.ui.common.controllers.comments.list

sealed class CommentsListSorting {
    class SortingByDate : CommentsListSorting()
    class SortingByTimestamp : CommentsListSorting()
}
