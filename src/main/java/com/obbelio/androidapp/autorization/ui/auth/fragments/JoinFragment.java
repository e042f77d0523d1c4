/*
 * Sign-up screen. It inflates a layout whose BetterViewAnimator holds a main form (nickname,
 * email, password, social buttons and terms links) and the email request screen, and ButterKnife
 * wires the buttons to the click methods here. Submitting validates the fields and hands them to
 * AccountController.register, while the social buttons start a social login; both paths show the
 * inherited loading dialog that AuthFragment's callbacks close. Layout listeners on both scroll
 * views scroll down when the on-screen keyboard appears. getModules supplies the nested module
 * that declares this fragment as an injection target.
 */
package com.obbelio.androidapp.autorization.ui.auth.fragments;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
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

import dagger.Module;

import java.util.ArrayList;
import java.util.List;

public class JoinFragment extends AuthFragment {
    @BindView(R.id.frg_auth_join__bva)
    BetterViewAnimator mViewAnimator;

    @BindView(R.id.frg_auth_layout_main__email_et)
    ErrorableEditText mEmail;

    @BindView(R.id.frg_auth_layout_main__password_et)
    ErrorableEditText mPassword;

    @BindView(R.id.frg_auth_layout_main__nickname_et)
    ErrorableEditText mNickname;

    @BindView(R.id.frg_auth_layout_main__scroll)
    ScrollView mMainScrollView;

    @BindView(R.id.frg_auth_layout_main__terms_tv)
    TextView mTermsText;

    /**
     * Declares JoinFragment injectable on top of UiModule; complete = false lets it depend on
     * bindings it does not provide itself.
     */
    @Module(addsTo = UiModule.class, injects = {JoinFragment.class}, complete = false)
    public static class JoinFragmentModule {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_auth_join, container, false);
        ButterKnife.bind(this, view);

        // The shared form layout has a forgot-password link and a generic submit button; sign-up
        // hides the link and relabels the button.
        ButterKnife.findById(view, R.id.frg_auth_layout_main__forgot_password).setVisibility(View.GONE);
        ((TextView) ButterKnife.findById(view, R.id.frg_auth_layout_main__submit_btn)).setText(getString(R.string.txt_join));

        ((TextView) ButterKnife.findById(view, R.id.frg_auth_layout_email_request__description_tv)).setText(StringUtilsKt.spannedFromHtml(getString(R.string.please_enter_email), new DrawableImageGetter(getContext()), null));

        // Builds HTML with two anchors from string resources; the setMovementMethod call below is
        // what makes the links respond to taps.
        mTermsText.setText(StringUtilsKt.spannedFromHtml(getString(R.string.auth_layout_join_terms_text) + " <a href=\"" + getString(R.string.auth_terms_and_conditions_link) + "\">Terms of use</a><br> and <a href=\"" + getString(R.string.auth_privacy_policy_link) + "\">Privacy policy</a>"));
        mTermsText.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs on every layout pass. While the keyboard is up, the terms are hidden and the form
        // is scrolled down 1000 px to keep the lower fields visible; the terms reappear once the
        // keyboard closes.
        mMainScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isKeyboardShown(mMainScrollView)) {
                    mTermsText.setVisibility(View.GONE);
                    mMainScrollView.smoothScrollBy(0, 1000);
                } else {
                    mTermsText.setVisibility(View.VISIBLE);
                }
            }
        });
        mEmailScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The visibility check keeps this from scrolling the email screen while the main
                // form is the one displayed.
                if (mEmailScrollView.getVisibility() == View.VISIBLE && isKeyboardShown(mEmailScrollView)) {
                    mEmailScrollView.smoothScrollBy(0, 1000);
                }
            }
        });
        return view;
    }

    // create user
    @OnClick(R.id.frg_auth_layout_main__submit_btn)
    public void onAcceptButtonClick() {
        String nicknameInput = mNickname.getText().toString();
        String emailInput = mEmail.getText().toString();
        String pwInput = mPassword.getText().toString();
        // Checks run in the order nickname, email, password, and only the first failing field is
        // marked. For example, a valid nickname with the email "abc" marks just the email. The
        // password length is compared with an integer resource.
        if (nicknameInput.isEmpty()) {
            mNickname.setError();
        } else if (!(isValidEmail(emailInput))) {
            mEmail.setError();
        } else if (pwInput.length() < getResources().getInteger(R.integer.user_password_min_length)) {
            mPassword.setError();
        } else {
            // The dialog is shown before registering and closes when the controller reports back
            // through one of AuthFragment's callbacks.
            showLoadingProgress();
            mAccountController.register(emailInput, pwInput, nicknameInput, null, null);
        }
    }

    @OnClick(R.id.auth_layout_social_buttons__facebook)
    protected void onFacebookClicked() {
        // Unlike the email request path, no email is passed to the controller here.
        mAccountController.loginSocial(SocialProvider.facebook, getActivity());
        showLoadingProgress();

    }

    @OnClick(R.id.auth_layout_social_google_btn)
    protected void onGoogleClicked() {
        // Without Play Services, neither the login nor the dialog starts.
        if (ChromeCastUtils.checkGooglePlayServices(getActivity())) {
            mAccountController.loginSocial(SocialProvider.googleplus, getActivity());
            showLoadingProgress();
        }
    }

    @OnClick(R.id.frg_auth_layout_email_request__cancel_btn)
    public void backToJoinLayout() {
        if (mViewAnimator != null) {
            // Returns from the email request screen to the previous child, then applies the same
            // keyboard scroll that the layout listener uses.
            mViewAnimator.showPrevious();
            if (isKeyboardShown(mMainScrollView)) {
                mMainScrollView.smoothScrollBy(0, 1000);
            }
        }
    }

    @OnClick(R.id.frg_auth_layout_email_request__submit_btn)
    public void onEmailRequestSubmit() {
        // Reuses AuthFragment's email validation and provider dispatch.
        sendEmailRequest();
    }

    @Override
    public void showEmailRequest(SocialProvider provider) {
        showEmailRequest(mViewAnimator, provider);
    }

    @Override
    protected List<Object> getModules() {
        // Double-brace initialisation builds an anonymous ArrayList subclass holding one
        // JoinFragmentModule.
        return new ArrayList<Object>() {{
            add(new JoinFragmentModule());
        }};
    }
}
