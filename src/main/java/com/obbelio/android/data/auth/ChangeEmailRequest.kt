/*
 * Request body carrying the new email address for an email change.
 */
package com.obbelio.android.data.auth

data class ChangeEmailRequest(val Email: String)
