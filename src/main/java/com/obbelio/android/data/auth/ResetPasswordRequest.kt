/*
 * Pairs a reset token with the new password to set.
 */
package com.obbelio.android.data.auth

data class ResetPasswordRequest(
    val ResetToken: String,
    val NewPassword: String
)
