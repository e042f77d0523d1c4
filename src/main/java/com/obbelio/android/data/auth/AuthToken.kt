/*
 * Gson maps the JSON Token and ExpiresIn fields onto a token and its expiry value.
 */
package com.obbelio.android.data.auth

import com.google.gson.annotations.SerializedName

data class AuthToken(@SerializedName("Token") val token: String, @SerializedName("ExpiresIn") val expiresIn: Int)
