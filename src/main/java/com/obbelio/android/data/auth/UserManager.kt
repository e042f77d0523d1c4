/*
 * Contract for account operations: email and social login, registration, password reset and
 * change, profile and photo updates, and logout. The operation methods return nothing. Their
 * outcomes go to the Callback held in callback, so it should be set before they are called. The
 * current user is read from user.
 */
package com.obbelio.android.data.auth

import retrofit.mime.TypedFile

interface UserManager {
    var callback: UserManager.Callback?
    fun login(email: String, password: String)
    fun loginSocial(provider: SocialProvider, email: String?, token: String)
    fun forgetPassword(email: String)
    fun register(email: String, password: String, nickName: String, firstName: String? = null, lastName: String? = null)
    fun logout()
    val user: User?
    fun updateProfile(firstName: String? = null, lastName: String? = null, nickName: String)
    fun updatePhoto(photo: TypedFile)
    fun changePassword(oldPassword: String, newPassword: String)

    interface Callback {
        fun onUserLogin(user: User)
        fun onUserRegister(user: User)
        fun onPasswordReseted()
        fun onPhotoUpdated()
        fun onProfileUpdated()
        fun onPasswordChanged()
        fun onError(error: String)
        fun onLoginFailed(error: String)
        fun onRegisterFailed(error: String)
        fun onLogout(user: User?)
        fun onEmailRequested(provider: SocialProvider)
    }
}
