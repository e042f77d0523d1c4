/*
 * History operation with optional string arguments; the data class equals compares the args array
 * by reference.
 */
package com.obbelio.android.data.interactors.request

data class HistoryRequest(val type: Type,
                          val args: Array<String>?) {
    enum class Type {
        ADD_HISTORY,
        DELETE_HISTORY,
        DELETE_ALL_HISTORY
    }
}
