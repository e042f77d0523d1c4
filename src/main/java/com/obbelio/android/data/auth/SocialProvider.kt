/*
 * Lists the social login providers; User stores and parses their constant names.
 */
package com.obbelio.android.data.auth

enum class SocialProvider {
    googleplus,
    facebook
}
