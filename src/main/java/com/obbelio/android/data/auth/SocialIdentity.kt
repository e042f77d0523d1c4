package com.obbelio.android.data.auth

/**
 * Pairs a social provider with the user's UID on that provider.
 */
data class SocialIdentity(val Provider: SocialProvider, val UID: String)
