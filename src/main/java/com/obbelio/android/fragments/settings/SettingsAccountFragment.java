/*
 * Shows either login and create-account buttons, or the logged-in user's email and name with a
 * logout button. The single login button toggles: it logs out when a user is logged on and
 * otherwise opens LoginActivity. setupUI redraws the view on resume, on each "SessionLoginChanged"
 * broadcast and after a Facebook permission result, reading all data from the app's Session
 * singleton.
 */
package com.obbelio.android.fragments.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.Session;
import com.obbelio.android.Broadcast;
import com.obbelio.android.NetworkUtils;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.activity.BaseActivity;
import com.obbelio.android.activity.LoginActivity;
import com.obbelio.android.activity.RegisterActivity;
import com.obbelio.androidapp.R;

import java.util.Arrays;
import java.util.List;

public class SettingsAccountFragment extends SettingsDetailsFragment {

    Button bLogin;
    Button bCreateAccount;
    TextView tName;
    TextView tEmail;
    TextView tNameValue;
    TextView tEmailValue;

    View userData;

    /**
     * Request code that marks results meant for the Facebook SDK session in onActivityResult.
     */
    private final static int FB_REQUEST_CODE = 100;

    boolean programaticChange = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_settings_account, container, false);

        bLogin = (Button) view.findViewById(R.id.bLogin);
        bCreateAccount = (Button) view.findViewById(R.id.bCreateAccount);

        bLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        bCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createAccount();
            }
        });

        userData = view.findViewById(R.id.userDataContainer);
        tEmail = (TextView) view.findViewById(R.id.txtEmail);
        tEmailValue = (TextView) view.findViewById(R.id.txtEmailValue);
        tName = (TextView) view.findViewById(R.id.txtName);
        tNameValue = (TextView) view.findViewById(R.id.txtNameValue);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered once the activity exists and unregistered in onDestroyView, so setupUI reacts
        // to broadcasts only while the views are inflated.
        Broadcast.register(loginChangedMessageReceiver, "SessionLoginChanged");
    }

    @Override
    public void onResume() {
        // Runs before super.onResume so the buttons reflect the current login state, which may
        // have changed while another activity was in front.
        setupUI();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FB_REQUEST_CODE) {
            // The Facebook session receives the result to finish its permission flow; afterwards
            // auto-publish is turned on and the view redrawn, whatever the result code.
            Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, intent);
            com.obbelio.android.Session.getInstance().setAutoPublishToFB(true);
            setupUI();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Broadcast.unregister(loginChangedMessageReceiver);
    }

    private BroadcastReceiver loginChangedMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setupUI();
        }
    };

    /**
     * When logged in, the login button shows the logout label, create-account is hidden and the
     * user data is shown; when logged out, the user data block is hidden and both buttons get
     * their translated labels.
     */
    private void setupUI() {
        if (com.obbelio.android.Session.getInstance().isUserLogedOn()) {
            bLogin.setText(TranslationManager.getInstance().getTranslationForKey("txt_logout"));
            bCreateAccount.setVisibility(View.GONE);
            userData.setVisibility(View.VISIBLE);

            // The translated label and the account value are joined with ": ".
            tEmailValue.setText(TranslationManager.getInstance().getTranslationForKey("txt_email_add") + ": "
                    + com.obbelio.android.Session.getInstance().getUserAccount());

            // The name line is shown only when both the first and last name are non-null; if
            // either is missing, the line is hidden rather than showing a partial name.
            if (com.obbelio.android.Session.getInstance().getFirstName() != null
                    && com.obbelio.android.Session.getInstance().getLastName() != null) {
                tNameValue.setText(com.obbelio.android.Session.getInstance().getFirstName()
                        + " " + com.obbelio.android.Session.getInstance().getLastName());
                tNameValue.setVisibility(View.VISIBLE);
            } else {
                tNameValue.setVisibility(View.GONE);
            }
        } else {
            userData.setVisibility(View.GONE);
            bLogin.setText(TranslationManager.getInstance().getTranslationForKey("txt_login"));
            bCreateAccount.setText(TranslationManager.getInstance().getTranslationForKey("txt_create_acount"));
            bCreateAccount.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Logging out does not call setupUI here; the view changes when setupUI next runs, for example
     * on the login-change broadcast.
     */
    private void login() {
        if (com.obbelio.android.Session.getInstance().isUserLogedOn()) {
            com.obbelio.android.Session.getInstance().logout();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            ActivityUtils.startActivitiesSafe(getActivity(), intent);
        }
    }

    /**
     * Without a network, the no-network dialog is shown only when the host is a BaseActivity that
     * is not finishing; any other host gets no feedback, and RegisterActivity is not started.
     */
    private void createAccount() {
        Activity context = getActivity();
        if (!NetworkUtils.isNetworkAvailable()) {
            if (context instanceof BaseActivity) {
                if (!((BaseActivity) context).isFinishing()) {
                    ((BaseActivity) context).showNoNetworkDialog();
                }
            }
        } else {
            Intent intent = new Intent(context, RegisterActivity.class);
            ActivityUtils.startActivitiesSafe(context, intent);
        }
    }

    @SuppressWarnings("unused")
    private void authorizeForPublish() {
        try {
            Session fbSession = Session.getActiveSession();
            List<String> permissions = fbSession.getPermissions();
            if (!permissions.contains("publish_actions")) {
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, Arrays.asList("publish_actions"));
                newPermissionsRequest.setRequestCode(FB_REQUEST_CODE);
                fbSession.requestNewPublishPermissions(newPermissionsRequest);
            } else {
                com.obbelio.android.Session.getInstance().setAutoPublishToFB(true);
                setupUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
