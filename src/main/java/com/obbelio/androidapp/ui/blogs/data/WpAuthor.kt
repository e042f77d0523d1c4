/*
 * Gson model of a post author that exposes only the avatar URL and a derived display name, keeping
 * the four name fields private. For example, an empty lastName makes the display name fall back to
 * name, then login, then an empty string.
 */
package com.obbelio.androidapp.ui.blogs.data

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class WpAuthor(
        @SerializedName("first_name") private val firstName: String?,
        @SerializedName("last_name") private val lastName: String?,
        @SerializedName("name") private val name: String?,
        @SerializedName("login") private val login: String?,
        @SerializedName("avatar_URL") val avatarUrl: String
) {
    // Full name when both parts are present, otherwise the display name or login
    val renderedName: String
        get() =
            if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName))
                "$firstName $lastName"
            else
                name ?: login ?: ""
}
