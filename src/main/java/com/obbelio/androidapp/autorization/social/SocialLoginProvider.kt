/*
 * Common contract for social login providers: the host starts login, forwards activity results and
 * logout, and gets back a token or an error through the nested callback.
 */
package com.obbelio.androidapp.autorization.social

import android.content.Intent
import android.support.v4.app.FragmentActivity

import com.obbelio.android.data.auth.SocialProvider

interface SocialLoginProvider {
    val socialProviderType: SocialProvider

    fun login(activity: FragmentActivity)

    fun login(activity: FragmentActivity, email: String)

    fun logout(activity: FragmentActivity)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    interface SocialLoginProviderCallback {
        // email may be null; the Facebook provider passes null when the profile has no email.
        fun onSocialLogin(socialProvider: SocialProvider, email: String?, token: String)

        fun onSocialLoginError(socialProvider: SocialProvider)
    }
}
