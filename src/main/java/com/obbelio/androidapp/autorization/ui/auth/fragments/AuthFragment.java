/*
 * Base for the sign-in and sign-up fragments. It registers itself as an observer of the injected
 * AccountController for the fragment's lifetime and turns each auth callback into closing the
 * loading dialog. Subclasses start a request, call showLoadingProgress, and rely on one of these
 * callbacks to cancel the dialog. It also supplies email validation, a keyboard-height check, and
 * hiding of the keyboard when the page is paused or loses visibility. A second screen asks for an
 * email before finishing a Facebook or Google login, and the chosen provider is kept in
 * mEmailRequestProvider between showEmailRequest and sendEmailRequest.
 */
package com.obbelio.androidapp.autorization.ui.auth.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbelio.android.data.auth.SocialProvider;
import com.obbelio.android.data.auth.User;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.autorization.ui.auth.impl.AccountObserverFragmentImpl;
import com.obbelio.androidapp.autorization.ui.util.ErrorableEditText;
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils;
import com.obbelio.androidapp.ui.common.BetterViewAnimator;

import javax.inject.Inject;

public abstract class AuthFragment extends AccountObserverFragmentImpl {
    /**
     * Set by the injector's injectMembers. onCreate dereferences it, so injection has to happen
     * before onCreate runs.
     */
    @Inject
    protected AccountController mAccountController;

    /**
     * Scroll container of the email request screen; showEmailRequest scrolls it when the keyboard
     * covers it.
     */
    @BindView(R.id.frg_auth_layout_email_request__scroll)
    ScrollView mEmailScrollView;

    /**
     * Remembered by showEmailRequest so that sendEmailRequest knows which social login to finish;
     * it stays null until that screen is first shown.
     */
    protected SocialProvider mEmailRequestProvider;
    /**
     * Created lazily and reused for every load; stopLoading cancels it but keeps the instance.
     */
    protected ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so callbacks arrive for the whole span between
        // these two calls.
        mAccountController.registerObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAccountController.unregisterObserver(this);
    }

    /**
     * Each controller callback below, whether success or failure, only dismisses the loading
     * dialog; subclasses can override them to react further.
     */
    @Override
    public void onAuthError(String aErrorMsg) {
        stopLoading();
    }

    @Override
    public void onPasswordReseted() {
        stopLoading();
    }

    @Override
    public void onUserLogin(User user) {
        stopLoading();
    }

    @Override
    public void onUserRegister(User user) {
        stopLoading();
    }

    @Override
    public void onRegisterFailed(String error) {
        stopLoading();
    }

    @Override
    public void onLoginFailed(String aErrorMsg) {
        stopLoading();
    }

    @Override
    public void onEmailRequested(SocialProvider socialProvider) {
        stopLoading();
    }

    protected void showLoadingProgress() {
        showLoadingProgress(R.string.ccl_loading);
    }

    protected void showLoadingProgress(int aStringResId) {
        // A single dialog instance is reused, so calling this again re-applies the setup to the
        // same dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
        }
        // The transparent window background leaves only the custom layout visible.
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
        // setContentView comes after show(), and the title view is looked up in the dialog only
        // once that content is set.
        mProgressDialog.setContentView(R.layout.frg_auth_loading_dialog);
        TextView titleView = ButterKnife.findById(mProgressDialog, R.id.frg_auth_loading_title);
        titleView.setText(getString(aStringResId));
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface aDialogInterface, int keyCode, KeyEvent aKeyEvent) {
                // Returning true consumes the back key so it cannot dismiss the dialog; returning
                // false for other keys leaves them to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // With touch-outside cancelling also off, the cancel in stopLoading is the way this code
        // closes the dialog.
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void stopLoading() {
        if (mProgressDialog != null) {
            // Does nothing when no dialog was ever created.
            mProgressDialog.cancel();
        }
    }

    protected boolean isValidEmail(CharSequence target) {
        // Null or empty input is rejected before the pattern check; otherwise the whole string
        // must match Android's email pattern.
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * Checks whether the soft keyboard takes more than 15% of the root view height
     *
     * @param aRootView view whose window is measured
     *
     * @return true if the keyboard is shown
     */
    protected boolean isKeyboardShown(View aRootView) {
        // Example: a root view height of 2000 and a visible frame bottom of 1400 leave 600 hidden
        // pixels, which is above the 300 threshold, so the result is true. A bottom of 1900 leaves
        // 100 and returns false.
        Rect rect = new Rect();
        aRootView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = aRootView.getRootView().getHeight();
        int keypadHeight = screenHeight - rect.bottom;
        return (keypadHeight > screenHeight * 0.15);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Losing visibility, for example in a pager, hides the keyboard just as onPause does.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            onPageHidden();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageHidden();
    }

    protected void onPageHidden() {
        hideSoftKeyboard();
    }

    protected void sendEmailRequest() {
        // Without a view nothing happens, and an invalid email only marks the field with an error.
        if (getView() != null) {
            ErrorableEditText emailEt = ButterKnife.findById(getView(), R.id.frg_auth_layout_email_request__email_et);
            String email = emailEt.getText().toString();
            if (!isValidEmail(email)) {
                emailEt.setError();
            } else {
                // A provider other than facebook or googleplus, including null, sends no request.
                if (mEmailRequestProvider == SocialProvider.facebook) {
                    mAccountController.loginSocial(SocialProvider.facebook, getActivity(), email);
                    showLoadingProgress();
                } else if (mEmailRequestProvider == SocialProvider.googleplus) {
                    // When the Play Services check fails, neither the login nor the dialog starts.
                    if (ChromeCastUtils.checkGooglePlayServices(getActivity())) {
                        mAccountController.loginSocial(SocialProvider.googleplus, getActivity(), email);
                        showLoadingProgress();
                    }
                }
            }
        }
    }

    protected void showEmailRequest(BetterViewAnimator aViewAnimator, SocialProvider aSocialProvider) {
        // Ignored before the view exists or without an animator, and the stored provider then
        // stays unchanged.
        if (aViewAnimator != null && getView() != null) {
            mEmailRequestProvider = aSocialProvider;
            ((TextView) ButterKnife.findById(getView(), R.id.frg_auth_layout_email_request__caption_tv)).setText(getString(R.string.provider_restriction, aSocialProvider == SocialProvider.facebook ? getString(R.string.social_buttons_facebook_text) : getString(R.string.social_buttons_google_text)));
            // Switches the animator to the email screen by the id of its scroll view. If the
            // keyboard is already up, it then scrolls down 1000 px so the form stays reachable.
            aViewAnimator.setDisplayedChildId(R.id.frg_auth_layout_email_request__scroll);
            if (isKeyboardShown(mEmailScrollView)) {
                mEmailScrollView.smoothScrollBy(0, 1000);
            }
        }
    }

    private void hideSoftKeyboard() {
        // Needs both activity and view: the activity supplies the input service, and the view's
        // window token identifies the window whose keyboard is hidden.
        if (getActivity() != null && getView() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Subclasses implement this by passing their own animator to the two-argument overload.
     */
    public abstract void showEmailRequest(SocialProvider provider);
}
