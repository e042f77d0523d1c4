/*
 * Holds one flag that reports whether the email was sent.
 */
package com.obbelio.android.data.auth

data class ForgotPasswordResponse(val EmailSent: Boolean)
