/*
 * Holds the parameters of a comments query: a required origin id and optional sort order, token,
 * paging and seconds-range values.
 */
package com.obbelio.android.data.interactors

data class CommentsRequest(val originId: String,
                           val sortOrder: SortOrder?,
                           val token: String?,
                           val pageSize: Int?,
                           val pageIndex: Int?,
                           val secondsFrom: Int?,
                           val secondsTo: Int?) {

    /**
     * The three sort choices; the field that holds one may also be null.
     */
    enum class SortOrder {
        LatestAdditions,
        LatestWithoutTimestamp,
        Timestamp
    }

}
