/*
 * Combines a required email and password with a nested ProfileRequest.
 */
package com.obbelio.android.data.auth

data class RegisterRequest(
    val Email: String,
    val Password: String,
    val Profile: ProfileRequest
)
