/*
 * Looks up the email scroll view by id in the given root when constructed and stores it in the
 * fragment's field; unbind drops that field and the target.
 */
package com.obbelio.androidapp.autorization.ui.auth.fragments;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

/**
 * Binds the field AuthFragment declares; the bindings of JoinFragment and SignInFragment extend it.
 */
public class AuthFragment_ViewBinding<T extends AuthFragment> implements Unbinder {
  protected T target;

  public AuthFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mEmailScrollView = Utils.findRequiredViewAsType(source, R.id.frg_auth_layout_email_request__scroll, "field 'mEmailScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already nulled below and fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmailScrollView = null;

    this.target = null;
  }
}
