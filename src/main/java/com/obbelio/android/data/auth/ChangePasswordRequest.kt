/*
 * Request body pairing the old password with the new one for a password change.
 */
package com.obbelio.android.data.auth

data class ChangePasswordRequest(val OldPassword: String, val NewPassword: String)
