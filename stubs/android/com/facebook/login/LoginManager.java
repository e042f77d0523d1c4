/*
 * Stand-in for com.facebook.login.LoginManager of the Facebook Android SDK 4.x. Facebook sign-in is
 * a service that is not rebuilt: this device has no Facebook account, so a login attempt ends as
 * one the user cancels, reported to the registered callback on the main thread once the caller has
 * returned.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> loginCallback = callback;
        if (loginCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loginCallback.onCancel();
                }
            });
        }
    }

    public void logOut() {
    }
}
