/*
 * Stand-in for com.facebook.login.LoginManager of the Facebook Android SDK 4.x. Facebook sign-in is
 * a service that is not rebuilt: this device has neither the Facebook app nor the SDK's login
 * activity, so a login attempt ends in the registered callback's error, as the SDK reports a login
 * activity it cannot start; a login activity's result coming back cancelled ends in onCancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    // CallbackManagerImpl.RequestCodeOffset.Login: the first of the SDK's request codes
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        ((CallbackManager.Registry) callbackManager).register(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Unexpected call to LoginManager.onActivityResult"));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback != null) {
            callback.onError(new FacebookException("Log in attempt failed: FacebookActivity could not be started."
                    + " Please make sure you added FacebookActivity to the AndroidManifest."));
        }
    }

    public void logOut() {
    }
}
