/*
 * Supplies an activity with dependency injection that has a do-nothing handler for each account
 * callback it implements, covering login, register, errors, logout, password, profile, photo and
 * email requests. A subclass overrides only the events it reacts to.
 */
package com.obbelio.androidapp.autorization.ui.auth.impl;

import com.obbelio.android.common.di.InjectionCompatActivity;
import com.obbelio.android.data.auth.SocialProvider;
import com.obbelio.android.data.auth.User;
import com.obbelio.androidapp.autorization.AccountControllerObserver;

/**
 * The class is not abstract, so it can be used as it is. Every callback here ignores its argument.
 */
public class AccountObserverActivityImpl extends InjectionCompatActivity implements AccountControllerObserver {

    @Override
    public void onUserLogin(User user) {

    }

    @Override
    public void onUserRegister(User user) {

    }

    @Override
    public void onAuthError(String errorMsg) {

    }

    @Override
    public void onRegisterFailed(String errorMsg) {

    }

    @Override
    public void onLoginFailed(String errorMsg) {

    }

    @Override
    public void onLogout(User user) {

    }

    @Override
    public void onPasswordReseted() {

    }

    @Override
    public void onPasswordChanged() {

    }

    @Override
    public void onProfileUpdated() {

    }

    @Override
    public void onPhotoUpdated() {

    }

    @Override
    public void onEmailRequested(SocialProvider socialProvider) {

    }
}
