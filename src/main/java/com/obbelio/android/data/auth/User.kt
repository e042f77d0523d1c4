/*
 * Holds a user's profile and persists it as separate preference entries through the companion's
 * delegated properties. save writes every field. restore rebuilds a User only when both uid and
 * email are stored. clean clears all the entries. The three methods are synchronized on the
 * companion, so calls to them do not interleave.
 */
package com.obbelio.android.data.auth

import com.obbelio.android.common.utils.stringPref
import com.obbelio.android.common.utils.stringSetPref

data class User(val uid: String,
                val email: String,
                val nickName: String?,
                val firstName: String?,
                val lastName: String?,
                val avatarURL: String?,
                val providers: Set<SocialProvider>
) {

    /**
     * Joins the providers with ", ", for example "googleplus, facebook".
     */
    val socialProviderString: String
        get() = providers.joinToString()

    companion object {

        // Every field uses the same "AUTH_PREF_KEY" store that TokenDelegate uses.
        var uid by stringPref("AUTH_PREF_KEY", USER_PREF_KEY_UID)
        var email by stringPref("AUTH_PREF_KEY", USER_PREF_KEY_EMAIL)
        var nickName by stringPref("AUTH_PREF_KEY", USER_PREF_KEY_NICK_NAME)
        var firstName by stringPref("AUTH_PREF_KEY", USER_PREF_KEY_FIRST_NAME)
        var lastName by stringPref("AUTH_PREF_KEY", USER_PREF_KEY_LAST_NAME)
        var avatarURL by stringPref("AUTH_PREF_KEY", USER_PREF_KEY_AVATAR_URL)
        var providers by stringSetPref("AUTH_PREF_KEY", USER_PREF_KEY_LOGIN_PROVIDER)

        @Synchronized
        fun restore(): User? {
            return if (uid != null && email != null)
                // SocialProvider.valueOf throws if a stored name matches no constant.
                User(uid!!, email!!, nickName, firstName, lastName, avatarURL, providers.map {SocialProvider.valueOf(it)}.toSet())
            else null
        }

        @Synchronized
        fun save(user: User) {
            uid = user.uid
            email = user.email
            nickName = user.nickName
            firstName = user.firstName
            lastName = user.lastName
            avatarURL = user.avatarURL
            providers = user.providers.filterNotNull().map { it.name }.toSet()
        }

        @Synchronized
        fun clean() {
            uid = null
            email = null
            nickName = null
            firstName = null
            lastName = null
            avatarURL = null
            providers = hashSetOf()
        }
    }
}
