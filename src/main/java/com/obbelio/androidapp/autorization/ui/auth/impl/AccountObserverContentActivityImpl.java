/*
 * Gives a BaseContentActivity the same empty account callbacks, plus empty startLoad, finishLoad
 * and onError handlers. Subclasses pick which account, loading or error events to handle.
 */
package com.obbelio.androidapp.autorization.ui.auth.impl;

import com.obbelio.android.data.auth.User;
import com.obbelio.androidapp.autorization.AccountControllerObserver;
import com.obbelio.androidapp.ui.common.BaseContentActivity;

/**
 * Declared abstract, so it cannot be created directly. Subclasses must still define any inherited
 * abstract method that has no body here.
 */
public abstract class AccountObserverContentActivityImpl extends BaseContentActivity implements AccountControllerObserver {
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
    public void startLoad() {

    }

    @Override
    public void finishLoad() {

    }

    @Override
    public void onError(String errorMsg) {

    }

}
