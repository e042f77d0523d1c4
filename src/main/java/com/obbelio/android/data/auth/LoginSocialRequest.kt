/*
 * Holds a SocialProvider, an optional email and a required access token.
 */
package com.obbelio.android.data.auth

data class LoginSocialRequest(
    val Provider: SocialProvider,
    val Email: String?,
    val AccessToken: String
)
