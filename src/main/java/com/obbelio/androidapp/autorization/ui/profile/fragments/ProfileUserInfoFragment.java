/*
 * Shows the signed-in user's first name, last name and email, and edits the name fields when the
 * host calls the ProfileEditor methods. editProfile snapshots the current values, saveProfile
 * compares the fields against that snapshot and sends an update only on change, and
 * cancelEditProfile restores the snapshot. A ViewSwitcher toggles to a password-change page, whose
 * input is validated before AccountController.changePassword is called. Sign-out goes through a
 * confirmation dialog that logs out and finishes the host activity.
 */
package com.obbelio.androidapp.autorization.ui.profile.fragments;

import android.app.Service;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbelio.android.common.di.InjectionFragment;
import com.obbelio.android.data.auth.User;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.autorization.ui.profile.ProfileEditor;
import com.obbelio.androidapp.autorization.ui.util.ErrorableEditText;
import com.obbelio.androidapp.ui.UiModule;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.Module;

public class ProfileUserInfoFragment extends InjectionFragment implements ProfileEditor {

    /**
     * Filled by the Dagger adapter's injectMembers. onCreateView reads it, so injection must be
     * done before the view is created.
     */
    @Inject
    AccountController mAccountController;

    @BindView(R.id.profile_layout_first_name)
    EditText mFirstNameView;

    @BindView(R.id.profile_layout_last_name)
    EditText mLastNameView;

    @BindView(R.id.profile_layout_email)
    EditText mEmailView;

    @BindView(R.id.profile_layout_btn_change_password)
    Button mChangePasswordView;

    @BindView(R.id.profile_layout_btn_signout)
    TextView mSignOutView;

    /**
     * Toggles between the profile fields and the password-change fields. showNext moves to the
     * password page and showPrevious returns.
     */
    @BindView(R.id.profile_viewswitcher)
    ViewSwitcher mProfileViewSwitcher;

    @BindView(R.id.profile_change_pw_layout_old_password)
    ErrorableEditText mOldPasswordView;

    @BindView(R.id.profile_change_pw_layout_new_password)
    ErrorableEditText mNewPasswordView;

    @BindView(R.id.profile_change_pw_layout_repeat_new_password)
    ErrorableEditText mConfirmNewPasswordView;

    /**
     * Kept in a field so the dialog's button listeners can cancel it. It is replaced on every
     * sign-out press.
     */
    private AlertDialog mAlertDialog;

    /**
     * Snapshot taken by editProfile, restored by cancelEditProfile and compared by
     * isProfileChanged.
     */
    private String mFirstName, mLastName, mNickname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_profile_user_info, container, false);
        // Binding must come before styling, because setNormalStyle and setInitialProfileInfo use
        // the bound fields.
        ButterKnife.bind(this, view);

        // Starts read-only. mEmailView is never passed to the style helpers, so its enabled state
        // stays as the layout sets it.
        setNormalStyle(mFirstNameView, mLastNameView, mChangePasswordView, mSignOutView);
        setInitialProfileInfo();

        return view;
    }

    /**
     * A null user leaves the fields as inflated. A non-empty provider list hides the
     * change-password button, and getProviders must not return null.
     */
    public void setInitialProfileInfo(){
        User user = mAccountController.getUser();
        if (null != user) {
            mFirstNameView.setText(user.getFirstName());
            mLastNameView.setText(user.getLastName());
            mEmailView.setText(user.getEmail());
            if(user.getProviders().size() != 0) {
                mChangePasswordView.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.profile_layout_btn_change_password)
    void toChangePasswordLayout() {
        mProfileViewSwitcher.showNext();
        // If the host is a ProfileEditor, it is told to turn editing off while the password page
        // shows. onCancelChangingPasswordPressed turns editing back on.
        if(getActivity() instanceof ProfileEditor) {
            ((ProfileEditor) getActivity()).enableEditing(false);
        }
    }

    @Override
    public void editProfile(String aNickname) {
        // Records the nickname and the current name texts, which cancelEditProfile restores and
        // isProfileChanged compares against.
        mNickname = aNickname;
        mFirstName = mFirstNameView.getText().toString();
        mLastName = mLastNameView.getText().toString();
        // The name fields become editable, while the change-password button and the sign-out text
        // are disabled.
        setEditingStyle(mFirstNameView, mLastNameView, mChangePasswordView, mSignOutView);
    }

    @Override
    public void saveProfile(String aNickname) {
        // The read-only style is restored whether or not anything changed.
        setNormalStyle(mFirstNameView, mLastNameView, mChangePasswordView, mSignOutView);
        // Example: the snapshot first name is "Ann" and the field now reads "Anna". The check is
        // true, the snapshot becomes "Anna", and updateProfile receives the new values, so a later
        // cancel restores "Anna".
        if(isProfileChanged(aNickname)){
            mNickname = aNickname;
            mFirstName = mFirstNameView.getText().toString();
            mLastName = mLastNameView.getText().toString();
            mAccountController.updateProfile(mFirstName, mLastName, aNickname);
        }
    }

    @Override
    public void cancelEditProfile() {
        mFirstNameView.setText(mFirstName);
        mLastNameView.setText(mLastName);
        setNormalStyle(mFirstNameView, mLastNameView, mChangePasswordView, mSignOutView);
    }

    /**
     * This fragment ignores editing toggles from others; only the host acts on them.
     */
    @Override
    public void enableEditing(boolean aEnable) {
        // do nothing
    }

    /**
     * The order of the instanceof checks matters. EditText and Button both extend TextView, so
     * they are tested first; otherwise they would fall into the plain TextView branch. Null
     * entries are skipped.
     */
    private static void setEditingStyle(View... aViews) {
        for (View view : aViews) {
            if (view != null) {
                if (view instanceof EditText) {
                    view.setEnabled(true);
                    ((EditText) view).setCursorVisible(true);
                } else if (view instanceof Button) {
                    view.setEnabled(false);
                    ((Button) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.primary25));
                } else if (view instanceof TextView) {
                    view.setEnabled(false);
                }
            }
        }
    }

    /**
     * Mirror of setEditingStyle: text fields are locked, and the button and text view are enabled
     * again, with the button back in colorPrimary.
     */
    private static void setNormalStyle(View... aViews) {
        for (View view : aViews) {
            if (view != null) {
                if(view instanceof EditText){
                    view.setEnabled(false);
                    ((EditText)view).setCursorVisible(false);
                } else if (view instanceof Button) {
                    view.setEnabled(true);
                    ((Button)view).setTextColor(ContextCompat.getColor(view.getContext(),R.color.colorPrimary));
                } else if(view instanceof TextView){
                    view.setEnabled(true);
                }
            }
        }
    }

    @OnClick(R.id.profile_change_pw_layout_cancel_button)
    public void onCancelChangingPasswordPressed() {
        // Returns to the profile fields and re-enables host editing, undoing
        // toChangePasswordLayout.
        mProfileViewSwitcher.showPrevious();
        if(getActivity() instanceof ProfileEditor) {
            ((ProfileEditor) getActivity()).enableEditing(true);
        }
    }

    @OnClick(R.id.profile_layout_btn_signout)
    public void onSignOutPressed() {
        // Builds a custom dialog from obbelio_alert_dialog, hides its title and fills its
        // description and OK label.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.ObbelioAlertDialogStyle);
        View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.obbelio_alert_dialog, null);
        builder.setView(dialogLayout);
        ((TextView)ButterKnife.findById(dialogLayout, R.id.obbelio_alert_dialog_title)).setVisibility(View.GONE);
        TextView textViewDescription = ButterKnife.findById(dialogLayout, R.id.obbelio_alert_dialog_description);
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        textViewDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.profile_dialog_decription_text_size));
        textViewDescription.setText(getString(R.string.profile_sign_out_warning_text));

        ButterKnife.findById(dialogLayout, R.id.obbelio_alert_dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAlertDialog is assigned before show, so it is set by the time any button can be
                // clicked.
                mAlertDialog.cancel();
            }
        });

        TextView textViewOk = ButterKnife.findById(dialogLayout, R.id.obbelio_alert_dialog_btn_ok);
        textViewOk.setText(getString(R.string.profile_info_sign_out_text));
        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out, closes the dialog and then finishes the host activity.
                mAccountController.logout(getActivity());
                mAlertDialog.cancel();
                getActivity().finish();
            }
        });
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    @OnClick(R.id.profile_change_pw_layout_save_button)
    public void onChangePasswordPressed() {
        // Checks run in order and stop at the first failure, so only that field is marked. For
        // example, a too-short old password marks only mOldPasswordView, even if the new fields
        // differ.
        String oldPassword = mOldPasswordView.getText().toString();
        String newPassword = mNewPasswordView.getText().toString();
        String repeatNewPassword = mConfirmNewPasswordView.getText().toString();

        if(!isPasswordCorrect(oldPassword)){
            mOldPasswordView.setError();
        } else if(!isPasswordCorrect(newPassword)){
            mNewPasswordView.setError();
        } else if(!isPasswordCorrect(repeatNewPassword)){
            mConfirmNewPasswordView.setError();
        } else if(!newPassword.equals(repeatNewPassword)){
            // Both new fields are valid on their own but differ, so both are marked.
            mNewPasswordView.setError();
            mConfirmNewPasswordView.setError();
        } else {
            // On success it requests the change, switches back to the profile page and hides the
            // keyboard. This path does not call enableEditing(true) on the host.
            mAccountController.changePassword(oldPassword,newPassword);
            mProfileViewSwitcher.showPrevious();
            hideSoftKeyboard(mOldPasswordView);
        }
    }

    /**
     * The window token comes from the given view. A null view or a missing input manager skips the
     * hide.
     */
    private void hideSoftKeyboard(View aView) {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Service.INPUT_METHOD_SERVICE);

        if (aView != null && imm != null) {
            imm.hideSoftInputFromWindow(aView.getWindowToken(),0);
        }
    }

    /**
     * TextUtils.isEmpty also accepts null. Example: with a minimum length of 6, "abcde" fails and
     * "abcdef" passes.
     */
    private boolean isPasswordCorrect(String aPassword) {
        return !TextUtils.isEmpty(aPassword) && aPassword.length() >= getResources().getInteger(R.integer.user_password_min_length);
    }

    /**
     * Short-circuits at the first difference. mNickname is set only by editProfile, so an earlier
     * editProfile call is needed before its equals can run.
     */
    private boolean isProfileChanged(String aNickname) {
        return !mFirstNameView.getText().toString().equals(mFirstName) ||
                !mLastNameView.getText().toString().equals(mLastName) ||
                !mNickname.equals(aNickname);
    }

    /**
     * Supplies ProfileInfoUIModule as this fragment's module, whose adapter declares that it
     * injects this fragment.
     */
    @Override
    protected List<Object> getModules() {
        List<Object> resList = new ArrayList<Object>();
        resList.add(new ProfileInfoUIModule());
        return resList;
    }

    /**
     * addsTo places this module on top of UiModule's graph. complete false lets it depend on
     * bindings such as AccountController that it does not provide itself.
     */
    @Module(
            addsTo = UiModule.class,
            injects = {
                    ProfileUserInfoFragment.class
            },
            complete = false
    )
    public static class ProfileInfoUIModule {
    }
}
