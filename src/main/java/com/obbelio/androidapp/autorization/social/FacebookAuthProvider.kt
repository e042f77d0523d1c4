/*
 * Signs a user in through the Facebook SDK and reports the outcome to a
 * SocialLoginProviderCallback. login(activity) starts the SDK login with the public_profile and
 * email read permissions. The result arrives only when the host forwards onActivityResult, which
 * passes Facebook request codes to the CallbackManager registered in init. On success, a Graph
 * "me" request fetches the email field, and the access token is stored and sent with the email to
 * onSocialLogin. Cancel and error both become onSocialLoginError, and login(activity, email)
 * reuses a stored token once instead of starting a new login.
 */
package com.obbelio.androidapp.autorization.social

import android.os.Bundle
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.text.TextUtils

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.obbelio.android.data.auth.SocialProvider

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FacebookAuthProvider(private val callback: SocialLoginProvider.SocialLoginProviderCallback) : SocialLoginProvider {

    override val socialProviderType = SocialProvider.facebook

    private var mLoginManager: LoginManager = LoginManager.getInstance()
    /**
     * registerCallback and onActivityResult must use this same CallbackManager instance, so it is
     * created once per provider.
     */
    private var mCallbackManager: CallbackManager = CallbackManager.Factory.create()

    // Token of the last successful Facebook login, handed out once by login(activity, email)
    private var accessToken: String? = null

    init {
        mLoginManager.registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                processLoginInfo(loginResult)

            }

            override fun onCancel() {
                callback.onSocialLoginError(socialProviderType)
            }

            override fun onError(ex: FacebookException) {
                callback.onSocialLoginError(socialProviderType)
            }
        })
    }

    /**
     * Wraps the asynchronous Graph request in an Observable that emits once: the email string, or
     * null when the response has no "email" key. An exception while building or starting the
     * request goes to onError and so to onSocialLoginError; the empty error handler in subscribe
     * keeps RxJava from throwing after that.
     */
    private fun processLoginInfo(loginResult: LoginResult) {
        rx.Observable.create<String?> { subscriber ->
            try {
                val request = GraphRequest.newMeRequest(loginResult.accessToken) { jsonObject, response ->
                    subscriber.onNext(if (jsonObject.has("email")) jsonObject.getString("email") else null)
                    subscriber.onCompleted()
                }
                val parameters = Bundle()
                parameters.putString("fields", "email")
                request.parameters = parameters
                request.executeAsync()
            } catch (ex: Throwable) {
                subscriber.onError(ex)
            }
        }
                .doOnNext { email ->
                    accessToken = loginResult.accessToken.token
                    callback.onSocialLogin(socialProviderType, email, accessToken!!)
                }
                .doOnError { throwable ->
                    callback.onSocialLoginError(socialProviderType)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { })
    }

    override fun login(activity: FragmentActivity) {
        mLoginManager.logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    override fun login(activity: FragmentActivity, email: String) {
        // A token is present only after a successful login that has not yet been handed out.
        // Clearing it means a second call starts a fresh SDK login.
        if (!TextUtils.isEmpty(accessToken)) {
            callback.onSocialLogin(socialProviderType, email, accessToken!!)
            accessToken = null
        } else {
            login(activity)
        }
    }

    override fun logout(activity: FragmentActivity) {
        mLoginManager.logOut()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes are ignored, so the host can forward every activity result here.
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }
}
