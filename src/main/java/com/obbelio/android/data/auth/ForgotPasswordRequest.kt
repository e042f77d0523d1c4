/*
 * Carries the single required email address for a forgot-password request.
 */
package com.obbelio.android.data.auth

data class ForgotPasswordRequest(
    val Email: String
)
