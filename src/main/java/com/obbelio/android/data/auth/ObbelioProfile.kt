package com.obbelio.android.data.auth

/**
 * Profile is nullable, so callers must handle an account without one.
 */
data class ObbelioProfile(
        val Id: String,
        val Email: String,
        val Profile: Profile?,
        val Identities: List<SocialIdentity>
)
