/*
 * Declares the account events AccountController passes to its observers; every method has an empty
 * default body, so an observer overrides only the events it needs.
 */
package com.obbelio.androidapp.autorization

import com.obbelio.android.data.auth.SocialProvider
import com.obbelio.android.data.auth.User

interface AccountControllerObserver {

    fun onUserLogin(user : User) {}

    fun onUserRegister(user: User) {}

    fun onAuthError(errorMsg: String) {}

    fun onRegisterFailed(errorMsg: String) {}

    fun onLoginFailed(errorMsg: String) {}

    fun onLogout(user : User?) {}

    fun onPasswordReseted() {}

    fun onPasswordChanged() {}

    fun onProfileUpdated() {}

    fun onPhotoUpdated() {}

    fun onEmailRequested(socialProvider: SocialProvider) {}
}
