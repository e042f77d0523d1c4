/*
 * Carries the origin id that identifies whose reactions are requested.
 */
package com.obbelio.android.data.interactors

data class ReactionsRequest (
    val originId: String
)
