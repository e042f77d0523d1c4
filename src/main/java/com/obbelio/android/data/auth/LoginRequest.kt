/*
 * Pairs a required email and password as non-null credentials.
 */
package com.obbelio.android.data.auth

data class LoginRequest(
    val Email: String,
    val Password: String
)
