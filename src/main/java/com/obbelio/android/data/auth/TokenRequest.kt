/*
 * Request body for issuing a token. Gson writes the refresh token under "RefreshToken" and uses
 * the other two property names as their keys.
 */
package com.obbelio.android.data.auth

import com.google.gson.annotations.SerializedName

data class TokenRequest(val ApplicationInfo: ApplicationInfo,
                        val DeviceInfo: DeviceInfo?,
                        @SerializedName("RefreshToken") var refreshToken: String?)
