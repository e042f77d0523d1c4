/*
 * Pairs a social login provider with the user's identifier on it; Gson reads the provider from the
 * "Provider" key.
 */
package com.obbelio.android.data.auth

import com.google.gson.annotations.SerializedName

data class SocialIdentity(@SerializedName("Provider") val provider: SocialProvider, val UID: String)
