/*
 * Sits between screens and the UserManager: it makes itself the UserManager's callback, forwards
 * account requests to it, and routes social sign-in through the Google and Facebook providers,
 * whose tokens come back through onSocialLogin and go on to userManager.loginSocial. Each outcome
 * the UserManager reports is tracked as an analytics event where one applies, shown as a long
 * toast where one applies, and passed to the registered observers. The hosting activity must pass
 * its onActivityResult calls into this controller so the providers can finish their sign-in flows.
 */
package com.obbelio.androidapp.autorization

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.widget.Toast

import com.obbelio.android.data.auth.SocialProvider
import com.obbelio.android.data.auth.User
import com.obbelio.android.data.auth.UserManager
import com.obbelio.androidapp.R
import com.obbelio.androidapp.autorization.social.FacebookAuthProvider
import com.obbelio.androidapp.autorization.social.GoogleAuthProvider
import com.obbelio.androidapp.autorization.social.SocialLoginProvider
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.login.LoginFailedEvent
import com.obbelio.androidapp.tracking.events.login.LoginSucceededEvent
import com.obbelio.androidapp.tracking.events.login.LogoutEvent
import com.obbelio.androidapp.tracking.events.login.RegisterFailedEvent
import com.obbelio.androidapp.tracking.events.login.RegisterSucceededEvent

import java.util.Collections
import java.util.WeakHashMap

import retrofit.mime.TypedFile

import timber.log.Timber

class AccountController(val userManager: UserManager, val context: Context, val tracker : Tracker) : UserManager.Callback, SocialLoginProvider.SocialLoginProviderCallback {
    /**
     * Passed straight to observers with no toast or tracking; the three-argument loginSocial
     * accepts an email for the same provider type.
     */
    override fun onEmailRequested(socialProvider: SocialProvider) {
        observers.forEach { it.onEmailRequested(socialProvider) }
    }

    /**
     * Both providers are built with this controller as their callback, so their results land in
     * onSocialLogin, onSocialLoginError and onEmailRequested.
     */
    private val providers: List<SocialLoginProvider> = listOf(
            GoogleAuthProvider(context, this),
            FacebookAuthProvider(this))
    // Weakly held observers, so registered screens can be collected without unregistering
    private val observers: MutableSet<AccountControllerObserver> =
            Collections.newSetFromMap<AccountControllerObserver>(WeakHashMap())

    /**
     * Read from the UserManager on every access and never cached here.
     */
    val user: User?
        get() = userManager.user


    val isUserAuthorized : Boolean
        get() = user != null

    /**
     * Without this assignment no UserManager outcome would reach the tracking, toasts or observers
     * below.
     */
    init {
        userManager.callback = this
    }

    /**
     * The backing WeakHashMap uses equals/hashCode, so registering twice keeps one entry, and an
     * observer referenced nowhere else, such as an anonymous object, can be collected before it is
     * ever called.
     */
    fun registerObserver(observer : AccountControllerObserver) {
        observers.add(observer)
    }

    fun unregisterObserver(observer : AccountControllerObserver) {
        observers.remove(observer)
    }

    /**
     * Returns nothing; success or failure comes back later through the callback methods below.
     */
    fun register(email: String, password: String, nickname: String, firstName: String? = null, lastName: String? = null) {
        userManager.register(email, password, nickname, firstName, lastName)
    }

    fun login(email: String, password: String) {
        userManager.login(email, password)
    }

    /**
     * Every social provider is logged out before the UserManager, and the logout event is tracked
     * in onLogout, not here.
     */
    fun logout(activity: FragmentActivity) {
        providers.forEach { it.logout(activity) }
        userManager.logout()
    }

    fun forgetPassword(email: String) {
        userManager.forgetPassword(email)
    }

    fun changePassword(oldPassword: String, newPassword: String) {
        userManager.changePassword(oldPassword, newPassword)
    }

    fun updateProfile(firstName: String? = null, lastName: String? = null, nickname: String) {
        userManager.updateProfile(firstName, lastName, nickname)
    }

    fun updatePhoto(photo: TypedFile) {
        userManager.updatePhoto(photo)
    }

    /**
     * Only providers whose type matches are asked to log in; with no match the call does nothing
     * and nothing is reported.
     */
    fun loginSocial(provider: SocialProvider, activity : FragmentActivity) {
        providers.filter { it.socialProviderType == provider }
                .forEach { it.login(activity) }
    }

    fun loginSocial(provider: SocialProvider, activity : FragmentActivity, email: String) {
        providers.filter { it.socialProviderType == provider }
                .forEach { it.login(activity, email) }
    }

    override fun onSocialLogin(provider: SocialProvider, email: String?, token: String) {
        userManager.loginSocial(provider, email, token)
    }

    /**
     * The `?: null` fallbacks leave each field as it is, and the same false flag is sent on every
     * login; tracking happens before observers are told.
     */
    override fun onUserLogin(user: User) {
        tracker.track(LoginSucceededEvent(user.uid,
                                               user.email ?: null,
                                               user.firstName ?: null,
                                               user.lastName ?: null,
                                               false,
                                               user.socialProviderString))
        observers.forEach { it.onUserLogin(user) }
    }

    /**
     * Here observers are notified before the event is tracked, the reverse of onUserLogin.
     */
    override fun onUserRegister(user: User) {
        observers.forEach { it.onUserRegister(user) }
        tracker.track(RegisterSucceededEvent(user.nickName,
                                              user.email,
                                              user.providers.toString()))
    }

    /**
     * If the toast or any observer throws, the remaining observers are skipped and only the
     * message, not the exception, is logged as a warning.
     */
    override fun onError(errorMsg: String) {
        try {
            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show()
            observers.forEach { it.onAuthError(errorMsg) }
        } catch (ex: Exception) {
            Timber.w("Auth error exception, message: " + errorMsg)
        }
    }

    /**
     * Unlike onError, nothing here catches an exception from the toast, tracker or an observer.
     */
    override fun onRegisterFailed(errorMsg: String) {
        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show()
        tracker.track(
                RegisterFailedEvent(false,
                                    true,
                                    true,
                                    "Streamfold",
                                    errorMsg))
        observers.forEach { it.onRegisterFailed(errorMsg) }
    }

    override fun onLoginFailed(errorMsg: String) {
        tracker.track(
                LoginFailedEvent(true,
                                 true,
                                 "Failure",
                                 errorMsg))
        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show()
        // Observers are told through onAuthError, the same hook onError uses, not through
        // onLoginFailed.
        observers.forEach { it.onAuthError(errorMsg) }
    }

    /**
     * user may be null, in which case the event carries a null provider string.
     */
    override fun onLogout(user : User?) {
        tracker.track(LogoutEvent(user?.socialProviderString))
        observers.forEach { it.onLogout(user) }
    }

    override fun onPasswordReseted() {
        Toast.makeText(context, context.resources.getString(R.string.dlg_frg_gigya_resetting_password_text_success), Toast.LENGTH_LONG).show()
        observers.forEach { it.onPasswordReseted() }
    }

    override fun onPasswordChanged() {
        Toast.makeText(context,context.resources.getString(R.string.profile_on_password_changed_toast_text), Toast.LENGTH_LONG).show()
        observers.forEach { it.onPasswordChanged() }
    }

    override fun onProfileUpdated() {
        Toast.makeText(context,context.resources.getString(R.string.profile_on_profile_info_changed_toast_text), Toast.LENGTH_LONG).show()
        observers.forEach { it.onProfileUpdated() }
    }

    override fun onPhotoUpdated() {
        Toast.makeText(context,context.resources.getString(R.string.profile_on_profile_info_changed_toast_text), Toast.LENGTH_LONG).show()
        observers.forEach { it.onPhotoUpdated() }
    }

    override fun onSocialLoginError(provider: SocialProvider) {
        // Goes through onLoginFailed, so it is tracked, toasted and passed to observers as an auth
        // error; the message embeds the provider's string form.
        onLoginFailed("Failed login with  $provider")
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every provider receives every result whatever the requestCode, so each must ignore codes
        // it did not start.
        providers.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

}
