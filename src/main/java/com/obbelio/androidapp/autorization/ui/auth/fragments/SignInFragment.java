/*
 * Drives a sign-in screen whose panes are switched by a BetterViewAnimator: an email/password
 * form, a forgot-password form and an email-request pane used by social sign-in. ButterKnife binds
 * the views in onCreateView and routes button clicks to the handlers below. Each handler checks
 * its input and then passes it to mAccountController while showing a loading indicator. Global
 * layout listeners scroll the visible pane to the bottom whenever the keyboard is shown.
 * onViewCreated then adds a one-time listener that widens the password field's right padding once
 * the forgot-password link has been measured.
 */
package com.obbelio.androidapp.autorization.ui.auth.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbelio.android.common.utils.StringUtilsKt;
import com.obbelio.android.data.auth.SocialProvider;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.ui.util.ErrorableEditText;
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils;
import com.obbelio.androidapp.ui.DrawableImageGetter;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.BetterViewAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign in fragment
 */
public class SignInFragment extends AuthFragment {

    /**
     * Empty module that only declares SignInFragment as an injection target in a graph extending
     * UiModule; complete = false lets it depend on bindings it does not provide itself.
     */
    @dagger.Module(addsTo = UiModule.class, complete = false, injects = SignInFragment.class)
    public static class SignInFragmentModule {
    }

    @Override
    protected List<Object> getModules() {
        // Builds a new one-element list on each call, using an anonymous ArrayList subclass whose
        // initializer adds the module.
        return new ArrayList<Object>() {
            {
                add(new SignInFragmentModule());
            }
        };
    }

    @BindView(R.id.frg_auth_layout_main__scroll)
    ScrollView mMainScrollView;
    @BindView(R.id.frg_auth_layout_login_forgot__scroll)
    ScrollView mForgotScrollView;

    @BindView(R.id.frg_auth_layout_main__email_et)
    ErrorableEditText mEmail;
    @BindView(R.id.frg_auth_layout_main__password_et)
    ErrorableEditText mPassword;
    @BindView(R.id.auth_layout__email_forgot_et)
    ErrorableEditText mForgotPasswordEmail;
    @BindView(R.id.frg_auth_layout_main__forgot_password)
    TextView mGoToForgotPasswordView;

    @BindView(R.id.frg_auth_sign__bva)
    BetterViewAnimator mViewAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.frg_auth_signin, container, false);
        // Binding must come first: every @BindView field, and the inherited mEmailScrollView used
        // below, is null until this call.
        ButterKnife.bind(this, rootView);

        // hide nick name edit text
        final View mNickname = ButterKnife.findById(rootView, R.id.frg_auth_layout_main__nickname_et);
        // GONE rather than INVISIBLE, so the unused nickname field takes up no space in the form.
        mNickname.setVisibility(View.GONE);

        final TextView mEmailRequestTv = ButterKnife.findById(rootView, R.id.frg_auth_layout_email_request__description_tv);
        // Renders the HTML-formatted string resource, with DrawableImageGetter supplying the
        // drawables for any image tags in it.
        mEmailRequestTv.setText(StringUtilsKt.spannedFromHtml(
                getString(R.string.please_enter_email),
                new DrawableImageGetter(getContext()),
                null
        ));

        // A global layout pass also runs when the keyboard resizes the window. The visibility
        // check limits scrolling to the pane the animator currently shows, and ScrollView clamps
        // the 1000 px request to its end, so the bottom of the form comes into view.
        mMainScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mMainScrollView.getVisibility() == View.VISIBLE) {
                    if (isKeyboardShown(mMainScrollView)) {
                        mMainScrollView.smoothScrollBy(0, 1000);
                    }
                }
            }
        });

        mForgotScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mForgotScrollView.getVisibility() == View.VISIBLE) {
                    if (isKeyboardShown(mForgotScrollView)) {
                        mForgotScrollView.smoothScrollBy(0, 1000);
                    }
                }
            }
        });

        mEmailScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mEmailScrollView.getVisibility() == View.VISIBLE) {
                    if (isKeyboardShown(mEmailScrollView)) {
                        mEmailScrollView.smoothScrollBy(0, 1000);
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views have not been laid out yet at this point, so the padding change is deferred to
        // a layout listener.
        setPaddingToPasswordEditText();
    }

    @OnClick(R.id.frg_auth_layout_main__submit_btn)
    public void onAcceptButtonClick() {
        String emailInput = mEmail.getText().toString();
        String pwInput = mPassword.getText().toString();

        // Only one error is flagged per click, and email comes first. If the minimum-length
        // resource were 6, a valid email with the 5-character password "abcde" marks only the
        // password field.
        if (!isValidEmail(emailInput)) {
            mEmail.setError();
        } else if (pwInput.length() < getResources().getInteger(R.integer.user_password_min_length)) {
            mPassword.setError();
        } else {
            // The indicator is shown before login starts.
            showLoadingProgress();
            mAccountController.login(emailInput, pwInput);
        }
    }

    @OnClick(R.id.auth_layout_social_buttons__facebook)
    protected void onFacebookClicked() {
        // Social login skips any local validation and starts the provider flow from the hosting
        // activity.
        mAccountController.loginSocial(SocialProvider.facebook, getActivity());
        showLoadingProgress();
    }

    @OnClick(R.id.auth_layout_social_google_btn)
    protected void onGoogleClicked() {
        // When the Play Services check fails, neither the login nor the progress indicator starts.
        if (ChromeCastUtils.checkGooglePlayServices(getActivity())) {
            mAccountController.loginSocial(SocialProvider.googleplus, getActivity());
            showLoadingProgress();
        }
    }

    @OnClick(R.id.frg_auth_layout_main__forgot_password)
    public void toForgotPasswordLayout() {
        // The null check turns clicks that arrive after unbind, when the binding has cleared this
        // field, into no-ops.
        if (mViewAnimator != null) {
            // Relies on the forgot-password pane being the animator's next child after the main
            // form.
            mViewAnimator.showNext();

            // The typed email is copied only when it is non-empty, so anything already typed into
            // the forgot-password field is kept.
            if (!TextUtils.isEmpty(mEmail.getText())) {
                mForgotPasswordEmail.setText(mEmail.getText());
            }

            // Scrolls at once, without waiting for the next layout pass, in case the keyboard is
            // already open.
            if (isKeyboardShown(mForgotScrollView)) {
                mForgotScrollView.smoothScrollBy(0, 1000);
            }
        }
    }

    @OnClick(R.id.auth_layout_cancel_forgot_password)
    public void backToLogin() {
        if (mViewAnimator != null) {
            // Relies on the main form being the child directly before the forgot-password pane.
            mViewAnimator.showPrevious();
            if (isKeyboardShown(mMainScrollView)) {
                mMainScrollView.smoothScrollBy(0, 1000);
            }
        }
    }

    @OnClick(R.id.auth_layout_forgot__btn_send_password)
    public void sendPassword() {

        if (mForgotPasswordEmail != null) {
            String emailInput = mForgotPasswordEmail.getText().toString();

            if (!isValidEmail(emailInput)) {
                mForgotPasswordEmail.setError();
            } else {
                mAccountController.forgetPassword(emailInput);
                showLoadingProgress(R.string.auth_forgot_password_text_sending_pw);
            }
        }
    }

    @OnClick(R.id.frg_auth_layout_email_request__cancel_btn)
    public void backToSignLayout() {
        if (mViewAnimator != null) {
            // Jumps to the main form by id, whichever pane is current; showPrevious would not
            // reliably reach it from the email-request pane.
            mViewAnimator.setDisplayedChildId(R.id.frg_auth_layout_main__scroll);
            if (isKeyboardShown(mMainScrollView)) {
                mMainScrollView.smoothScrollBy(0, 1000);
            }
        }
    }

    @OnClick(R.id.frg_auth_layout_email_request__submit_btn)
    public void onEmailRequestSubmit() {
        sendEmailRequest();
    }

    @Override
    public void showEmailRequest(SocialProvider provider) {
        // Hands the animator to the parent implementation so that it can switch to the
        // email-request pane.
        showEmailRequest(mViewAnimator, provider);
    }

    /**
     * set padding to password edit text after view will be drawn to avoid overlap of forget password TextView and input text
     */
    private void setPaddingToPasswordEditText() {
        // This observer may stop being alive later, so the listener fetches the current one again
        // before removing itself.
        final ViewTreeObserver observer = mGoToForgotPasswordView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mPassword != null && mGoToForgotPasswordView != null) {
                    int top = mPassword.getPaddingTop();
                    int bottom = mPassword.getPaddingBottom();
                    int left = mPassword.getPaddingLeft();

                    // Reserves room for the whole link on the right. For example, a right padding
                    // of 16 plus a 80 px wide link with 8 px left and right padding gives 16 + 80
                    // + 8 + 8 = 112.
                    int right = mPassword.getPaddingRight() + mGoToForgotPasswordView.getWidth() +
                            mGoToForgotPasswordView.getPaddingLeft() + mGoToForgotPasswordView.getPaddingRight();
                    mPassword.setPadding(left, top, right, bottom);
                }
                // The listener removes itself after its first pass whether or not the padding was
                // applied. The isAlive check is needed because removing a listener from a dead
                // ViewTreeObserver throws IllegalStateException.
                ViewTreeObserver current = mGoToForgotPasswordView != null
                        ? mGoToForgotPasswordView.getViewTreeObserver() : observer;
                if (current.isAlive()) {
                    current.removeOnGlobalLayoutListener(this);
                }

            }
        });
    }
}
