/*
 * Profile input in which only Nickname is required and both names are optional.
 */
package com.obbelio.android.data.auth

data class ProfileRequest(
    val Nickname: String,
    val FirstName: String?,
    val LastName: String?
)
