/*
 * Holds four nullable profile fields; SerializedName maps each capitalized JSON key to its
 * camelCase property.
 */
package com.obbelio.android.data.auth

import com.google.gson.annotations.SerializedName

data class Profile(
    @SerializedName("Nickname") val nickname: String?,
    @SerializedName("FirstName") val firstName: String?,
    @SerializedName("LastName") val lastName: String?,
    @SerializedName("PhotoUrl") val photoUrl: String?
)
