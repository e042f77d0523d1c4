/*
 * Authentication screen that shows sign-in and join pages in a tabbed pager and closes itself when
 * the account controller reports a login, registration, logout or password reset. onCreate binds
 * the views, builds the tabs and only then registers the activity as an observer. onDestroy
 * removes that registration. Every activity result is forwarded to the controller. After a login
 * or a registration, the launching intent is returned to the caller with the success code.
 */
package com.obbelio.androidapp.autorization.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbelio.android.data.auth.SocialProvider;
import com.obbelio.android.data.auth.User;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.autorization.ui.auth.fragments.AuthFragment;
import com.obbelio.androidapp.autorization.ui.auth.fragments.JoinFragment;
import com.obbelio.androidapp.autorization.ui.auth.fragments.SignInFragment;
import com.obbelio.androidapp.autorization.ui.auth.impl.AccountObserverActivityImpl;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.Module;

public class AuthActivity extends AccountObserverActivityImpl {

    /**
     * These are extra keys carried by the launching intent. onUserLogin and onUserRegister return
     * getIntent() as result data, so any values stored under these keys go back to the caller.
     */
    public static final String AUTH_KEY_CHANNEL_TITLE = "AUTH_KEY_CHANNEL_TITLE";
    public static final String AUTH_KEY_CHANNEL_ID = "AUTH_KEY_CHANNEL_ID";
    public static final String AUTH_KEY_CHANNEL_IS_FOLLOWED = "AUTH_KEY_CHANNEL_IS_FOLLOWED";

    public static final String AUTH_KEY_LIKE_ORIGIN_ID = "AUTH_KEY_LIKE_ORIGIN_ID";
    public static final String AUTH_KEY_LIKE_STATUS = "AUTH_KEY_LIKE_STATUS";

    public static final String AUTH_KEY_WATCH_LATER_ORIGIN_ID = "AUTH_WATCH_LATER_KEY_ORIGIN_ID";
    public static final String AUTH_KEY_WATCH_LATER_STATUS = "AUTH_KEY_WATCH_LATER_STATUS";

    /**
     * AuthRequestDialog uses AUTH_REQUEST_CODE when it starts this screen. The success code 1 is
     * not Activity.RESULT_OK (-1), so callers must compare against this constant.
     */
    public static final int AUTH_REQUEST_CODE = 1;
    public static final int AUTH_RESULT_CODE_SUCCESSFUL = 1;

    @Inject AccountController mAccountController;

    @BindView(R.id.act_auth__welcome_text) TextView mWelcomeTextView;
    @BindView(R.id.act_auth__tab_layout) TabLayout mTabLayout;
    @BindView(R.id.act_auth__view_pager) ViewPager mViewPager;

    AuthPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mAccountController is used only after super.onCreate, and the views exist only after
        // ButterKnife.bind. setupTabs must therefore come after the bind call.
        super.onCreate(savedInstanceState);
        ActivityUtils.lockOrientationIfNeeded(this);
        setContentView(R.layout.act_auth);
        ButterKnife.bind(this);
        setupTabs();
        // Registration happens last so that controller callbacks can rely on mPagerAdapter and
        // mViewPager being set.
        mAccountController.registerObserver(this);
    }

    private void setupTabs() {
        mPagerAdapter = new AuthPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Only selection changes are handled. The two scroll callbacks are left empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeWelcomeText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The method fetches the fragment at the selected position from the adapter and chooses the
     * welcome string by the fragment's type. For example, if the selected page holds a
     * JoinFragment, the text becomes auth_welcome_join_text. A fragment of any other type leaves
     * the text unchanged.
     */
    private void changeWelcomeText(int aPosition) {
        Fragment currentFragment = ((AuthPagerAdapter)mViewPager.getAdapter()).getItem(aPosition);

        if (currentFragment instanceof SignInFragment) {
            mWelcomeTextView.setText(getString(R.string.auth_welcome_signin_text));
        } else if (currentFragment instanceof JoinFragment) {
            mWelcomeTextView.setText(getString(R.string.auth_welcome_join_text));
        }
    }

    @OnClick(R.id.act_auth__close_btn)
    void exitAuthActivity() {
        // The close button and every account callback end the screen through this method.
        finish();
    }

    @Override
    protected List<Object> getModules() {
        // The module list holds only AuthUIModule.
        List<Object> modules = new ArrayList<>();
        modules.add(new AuthUIModule());
        return modules;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer is removed here so the controller stops calling back into a destroyed
        // activity.
        mAccountController.unregisterObserver(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the account controller, whatever its request code.
        mAccountController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUserLogin(User user) {
        // The launching intent is set as result data, so its extras return to the caller together
        // with AUTH_RESULT_CODE_SUCCESSFUL.
        setResult(AUTH_RESULT_CODE_SUCCESSFUL, getIntent());
        exitAuthActivity();
    }

    @Override
    public void onUserRegister(User user) {
        setResult(AUTH_RESULT_CODE_SUCCESSFUL, getIntent());
        exitAuthActivity();
    }

    /**
     * Logout and password reset close the screen without calling setResult, so the caller receives
     * the default canceled result.
     */
    @Override
    public void onLogout(User user) {
        exitAuthActivity();
    }

    @Override
    public void onPasswordReseted() {
        exitAuthActivity();
    }

    @Override
    public void onEmailRequested(SocialProvider socialProvider) {
        // mPagerAdapter is null until setupTabs runs. The email request goes only to the current
        // page, and only if that page is an AuthFragment. Otherwise the request is dropped.
        if (mPagerAdapter != null) {
            Fragment fr = mPagerAdapter.getItemAtPosition(mViewPager.getCurrentItem());
            if (fr instanceof AuthFragment) {
                ((AuthFragment) fr).showEmailRequest(socialProvider);
            }
        }
    }

    /**
     * complete = false lets this module leave bindings such as AccountController to the UiModule
     * graph it adds to.
     */
    @Module(addsTo = UiModule.class, injects = AuthActivity.class, complete = false)
    public static class AuthUIModule {
    }
}
