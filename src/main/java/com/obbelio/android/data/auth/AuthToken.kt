package com.obbelio.android.data.auth

/**
 * Capitalised names are kept as keys; no unit for ExpiresIn is given here.
 */
data class AuthToken(val Token: String, val ExpiresIn: Int)
