/*
 * Wraps one refresh token that Gson reads from the "RefreshToken" key.
 */
package com.obbelio.android.data.auth

import com.google.gson.annotations.SerializedName

data class RefreshKeyResponse(
    @SerializedName("RefreshToken") val refreshToken: String
)
