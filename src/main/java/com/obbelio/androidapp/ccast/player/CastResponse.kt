/*
 * Describes a message from the cast receiver, parsed from JSON by Gson: a type tag, a status block
 * and an optional action and description.
 */
package com.obbelio.androidapp.ccast.player

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class CastResponse(
        @SerializedName("type")
        val type: CastResponseType,
        @SerializedName("status")
        val status: CastResponseStatus,
        @SerializedName("action")
        val action: String?,
        @SerializedName("description")
        val description: String?) {

    companion object {
        @JvmStatic
        fun parseResponse(gson: Gson, jsonString: String): CastResponse {
            // Gson matches enum constants by name, so a "type" of "STATUS" becomes
            // CastResponseType.STATUS.
            return gson.fromJson(jsonString, CastResponse::class.java)
        }
    }

    enum class CastResponseType {
        RESPONSE,
        STATUS,
        ERROR
    }
}
