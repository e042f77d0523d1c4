/*
 * Property delegate that stores an AuthToken in preferences as two entries, a string token and an
 * int expiry, and rebuilds the AuthToken on each read.
 */
package com.obbelio.android.data.auth

import com.obbelio.android.common.utils.intPref
import com.obbelio.android.common.utils.stringPref

import kotlin.reflect.KProperty

class TokenDelegate {
    private var token by stringPref("AUTH_PREF_KEY", "TOKEN_VALUE_PREF")
    private var expiresIn by intPref("AUTH_PREF_KEY", "TOKEN_EXPIRES_VALUE_PREF", 0)

    operator fun getValue(thisRef: AutorizationPreferences, property: KProperty<*>): AuthToken? {
        // An expiry of 0 counts as having no token. A token saved with expiresIn 0 therefore reads
        // back as null.
        return if (token != null && expiresIn != 0) AuthToken(token!!, expiresIn) else null
    }

    operator fun setValue(thisRef: AutorizationPreferences, property: KProperty<*>, value: AuthToken?) {
        if(value != null) {
            token = value.token
            expiresIn = value.expiresIn
        }
        else {
            token = null
            expiresIn = 0
        }
    }
}
