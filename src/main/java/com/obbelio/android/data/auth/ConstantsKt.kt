/*
 * Collects preference key names for stored user profile fields and for the auth preference store,
 * compiled into the class ConstantsKt. The user keys are plain vals, while the auth keys are
 * compile-time constants.
 */
@file:JvmName("ConstantsKt")

package com.obbelio.android.data.auth

val USER_PREF_KEY_EMAIL = "email"
val USER_PREF_KEY_FIRST_NAME = "firstName"
val USER_PREF_KEY_LAST_NAME = "lastName"
val USER_PREF_KEY_UID = "uid"
val USER_PREF_KEY_AVATAR_URL = "avatarURL"
val USER_PREF_KEY_LOGIN_PROVIDER = "loginProviderName"
val USER_PREF_KEY_NICK_NAME = "nickName"

const val AUTH_PREF_KEY = "AUTH_PREF_KEY"
const val TOKEN_VALUE_PREF = "TOKEN_VALUE_PREF"
const val TOKEN_EXPIRES_VALUE_PREF = "TOKEN_EXPIRES_VALUE_PREF"
