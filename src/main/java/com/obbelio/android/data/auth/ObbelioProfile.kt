/*
 * Gson-mapped user account, read from the capitalised JSON keys Id, Email, Profile and Identities;
 * Profile may be null.
 */
package com.obbelio.android.data.auth

import com.google.gson.annotations.SerializedName

data class ObbelioProfile(
        @SerializedName("Id") val id: String,
        @SerializedName("Email") val email: String,
        @SerializedName("Profile") val profile: Profile?,
        @SerializedName("Identities") val identities: List<SocialIdentity>
)
