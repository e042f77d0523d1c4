/*
 * Holds the optional action and description fields of a receiver error message.
 */
package com.obbelio.androidapp.ccast.player

import com.google.gson.annotations.SerializedName

data class CastResponseError(
        @SerializedName("action")
        val action: String?,
        @SerializedName("description")
        val description: String?)
