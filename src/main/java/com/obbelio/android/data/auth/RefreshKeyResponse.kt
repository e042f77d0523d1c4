package com.obbelio.android.data.auth

/**
 * It holds one non-null RefreshToken, which the data class toString() prints in full.
 */
data class RefreshKeyResponse(
    val RefreshToken: String
)
