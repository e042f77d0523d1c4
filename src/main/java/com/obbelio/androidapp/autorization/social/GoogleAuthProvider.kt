/*
 * Signs a user in with Google and turns the account email into an OAuth token for a fixed set of
 * scopes, reporting results to a SocialLoginProviderCallback. The GoogleApiClient is built and
 * connected in init with sign-in options that request the email. login(activity) launches the
 * Google sign-in screen under START_REQUEST_CODE. The host must forward onActivityResult, which
 * extracts the email and passes it to processLoginInfo. login(activity, email) skips the screen
 * and goes straight to the token fetch.
 */
package com.obbelio.androidapp.autorization.social

import android.accounts.Account
import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.text.TextUtils

import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.GoogleApiClient
import com.obbelio.android.data.auth.SocialProvider
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GoogleAuthProvider(val context: Context, val callback: SocialLoginProvider.SocialLoginProviderCallback) : SocialLoginProvider {

    private val G_PLUS_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.me"
    private val USERINFO_SCOPE = "https://www.googleapis.com/auth/userinfo.profile"
    private val EMAIL_SCOPE = "https://www.googleapis.com/auth/userinfo.email"
    /**
     * The scopes are joined with spaces, so the string begins with the "oauth2:" prefix from
     * G_PLUS_SCOPE and lists three scopes. getToken receives it as a single scope argument.
     */
    private val SCOPES = G_PLUS_SCOPE + " " + USERINFO_SCOPE + " " + EMAIL_SCOPE
    private val START_REQUEST_CODE = 1212
    override val socialProviderType: SocialProvider = SocialProvider.googleplus
    val googleApiClient: GoogleApiClient

    init {

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()

        googleApiClient = GoogleApiClient.Builder(context).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build()
        googleApiClient.connect()
    }

    override fun login(activity: FragmentActivity) {
        // When the check returns false, nothing is launched and no callback is made.
        if (ChromeCastUtils.checkGooglePlayServices(activity)) {
            val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
            activity.startActivityForResult(signInIntent, START_REQUEST_CODE)
        }
    }

    override fun login(activity: FragmentActivity, email: String) {
        processLoginInfo(activity, email)
    }

    override fun logout(activity: FragmentActivity) {
        // While the client is not connected, sign-out is skipped without any callback.
        if (googleApiClient.isConnected) {
            Auth.GoogleSignInApi.signOut(googleApiClient)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == START_REQUEST_CODE) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            handleSignInResult(context, result)
        }
    }

    /**
     * A null or failed result, or a success with an empty email, each end in onSocialLoginError;
     * only a non-empty email reaches the token fetch.
     */
    private fun handleSignInResult(context: Context, result: GoogleSignInResult?) {
        if (result != null && result.isSuccess) {
            val signInAccount = result.getSignInAccount()
            val email = signInAccount?.getEmail()
            if (!TextUtils.isEmpty(email)) {
                processLoginInfo(context, email!!)
            } else {
                callback.onSocialLoginError(socialProviderType)
            }
        } else {
            callback.onSocialLoginError(socialProviderType)
        }
    }

    private fun processLoginInfo(context: Context, email: String) {
        rx.Observable.create<String> {
            subscriber ->
            val account = Account(email, "com.google")
            try {
                // getToken blocks, so this body runs on Schedulers.io() through subscribeOn.
                val token: String = GoogleAuthUtil.getToken(context, account, SCOPES)
                // Drop the token from the local cache so the next request fetches a fresh one
                GoogleAuthUtil.clearToken(context, token)
                subscriber.onNext(token)
                subscriber.onCompleted()
            } catch (ex: Throwable) {
                subscriber.onError(ex)
            }
        }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { throwable ->
                    callback.onSocialLoginError(socialProviderType)
                }
                .doOnNext { token ->
                    callback.onSocialLogin(socialProviderType, email, token)
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { })

    }
}
