/*
 * Connects SignInFragment's fields and click handlers to the inflated view tree. The constructor
 * first lets the parent binding handle the inherited views. It then looks up each required view by
 * id, stores it in the matching fragment field, and attaches a debouncing click listener that
 * forwards to the fragment's handler method. Every clicked view is kept in a field so that unbind
 * can detach its listener after clearing the fragment's fields.
 */
package com.obbelio.androidapp.autorization.ui.auth.fragments;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.ui.util.ErrorableEditText;
import com.obbelio.androidapp.ui.common.BetterViewAnimator;

public class SignInFragment_ViewBinding<T extends SignInFragment> extends AuthFragment_ViewBinding<T> {
  /**
   * One reference per clickable view, kept only so unbind can remove its listener.
   */
  private View forgotPasswordView;
  private View acceptButtonView;
  private View facebookButtonView;
  private View googleButtonView;
  private View cancelForgotPasswordView;
  private View sendPasswordView;
  private View cancelEmailRequestView;
  private View submitEmailRequestView;

  public SignInFragment_ViewBinding(final T target, View source) {
    super(target, source);

    // The findRequired lookups throw IllegalStateException when the id is absent or the view has
    // the wrong type, and the description string names the field or method in that message.
    target.mMainScrollView = Utils.findRequiredViewAsType(source, R.id.frg_auth_layout_main__scroll, "field 'mMainScrollView'", ScrollView.class);
    target.mForgotScrollView = Utils.findRequiredViewAsType(source, R.id.frg_auth_layout_login_forgot__scroll, "field 'mForgotScrollView'", ScrollView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.frg_auth_layout_main__email_et, "field 'mEmail'", ErrorableEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.frg_auth_layout_main__password_et, "field 'mPassword'", ErrorableEditText.class);
    target.mForgotPasswordEmail = Utils.findRequiredViewAsType(source, R.id.auth_layout__email_forgot_et, "field 'mForgotPasswordEmail'", ErrorableEditText.class);
    View view;
    // This view is both a field and a click target, so it is found once untyped, then cast into
    // the field, and the untyped reference is kept for the listener.
    view = Utils.findRequiredView(source, R.id.frg_auth_layout_main__forgot_password, "field 'mGoToForgotPasswordView' and method 'toForgotPasswordLayout'");
    target.mGoToForgotPasswordView = Utils.castView(view, R.id.frg_auth_layout_main__forgot_password, "field 'mGoToForgotPasswordView'", TextView.class);
    forgotPasswordView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toForgotPasswordLayout();
      }
    });
    target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.frg_auth_sign__bva, "field 'mViewAnimator'", BetterViewAnimator.class);
    // The submit button has no field; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.frg_auth_layout_main__submit_btn, "method 'onAcceptButtonClick'");
    acceptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_layout_social_buttons__facebook, "method 'onFacebookClicked'");
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_layout_social_google_btn, "method 'onGoogleClicked'");
    googleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_layout_cancel_forgot_password, "method 'backToLogin'");
    cancelForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_layout_forgot__btn_send_password, "method 'sendPassword'");
    sendPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.frg_auth_layout_email_request__cancel_btn, "method 'backToSignLayout'");
    cancelEmailRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToSignLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.frg_auth_layout_email_request__submit_btn, "method 'onEmailRequestSubmit'");
    submitEmailRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailRequestSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the field clearing below work without relying on this.target after the
    // parent's unbind.
    T target = this.target;
    super.unbind();

    // Nulling these fields is what makes the fragment's null checks on mViewAnimator,
    // mForgotPasswordEmail, mPassword and mGoToForgotPasswordView return early after unbind.
    target.mMainScrollView = null;
    target.mForgotScrollView = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mForgotPasswordEmail = null;
    target.mGoToForgotPasswordView = null;
    target.mViewAnimator = null;

    // unbind must run only once, because these view references are nulled right after their
    // listeners are removed.
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    googleButtonView.setOnClickListener(null);
    googleButtonView = null;
    cancelForgotPasswordView.setOnClickListener(null);
    cancelForgotPasswordView = null;
    sendPasswordView.setOnClickListener(null);
    sendPasswordView = null;
    cancelEmailRequestView.setOnClickListener(null);
    cancelEmailRequestView = null;
    submitEmailRequestView.setOnClickListener(null);
    submitEmailRequestView = null;
  }
}
