/*
 * Fragment counterpart of the empty account observers: each callback does nothing, and subclasses
 * override only the events they need.
 */
package com.obbelio.androidapp.autorization.ui.auth.impl;

import com.obbelio.android.common.di.InjectionFragment;
import com.obbelio.android.data.auth.SocialProvider;
import com.obbelio.android.data.auth.User;
import com.obbelio.androidapp.autorization.AccountControllerObserver;

import java.util.List;

/**
 * Besides the observer callbacks, it also overrides InjectionFragment's getModules.
 */
public class AccountObserverFragmentImpl extends InjectionFragment implements AccountControllerObserver {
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

    @Override
    protected List<Object> getModules() {
        // Returns null in place of a module list. ProfileUserInfoFragment, by contrast, returns a
        // list holding its own module.
        return null;
    }
}
