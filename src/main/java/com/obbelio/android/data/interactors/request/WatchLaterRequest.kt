/*
 * Watch-later add, delete or delete-all operation with a nullable origin id.
 */
package com.obbelio.android.data.interactors.request

data class WatchLaterRequest(val type: Type,
                             val originId: String?) {
    enum class Type {
        ADD_WATCH_LATER,
        DELETE_WATCH_LATER,
        DELETE_ALL_WATCH_LATER
    }
}
