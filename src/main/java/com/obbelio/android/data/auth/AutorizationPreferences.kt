/*
 * Keeps the auth token and the refresh token as delegated properties, with the refresh token
 * stored as a string preference under AUTH_PREF_KEY.
 */
package com.obbelio.android.data.auth

import com.obbelio.android.common.utils.stringPref

class AutorizationPreferences {

    internal var authToken: AuthToken? by TokenDelegate()
    internal var refreshToken by stringPref(AUTH_PREF_KEY, "RefreshToken")

}
