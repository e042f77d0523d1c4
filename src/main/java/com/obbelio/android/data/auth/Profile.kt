package com.obbelio.android.data.auth

/**
 * Every field is nullable, so readers must allow any profile detail to be missing.
 */
data class Profile(
    val Nickname: String?,
    val FirstName: String?,
    val LastName: String?,
    val PhotoUrl: String?
)
