/*
 * Dialog that asks the user to sign in. The cancel button only dismisses the dialog. The sign
 * button starts AuthActivity for a result, passing the dialog's content bundle as extras, and then
 * dismisses the dialog. showDialog opens the dialog by class name through ObbelioDialogHelper. The
 * remaining overrides adjust the parent dialog: no title, no container padding, and a width taken
 * from two dimension resources.
 */
package com.obbelio.androidapp.autorization.ui.auth.dlg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.ui.auth.AuthActivity;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.ActivityUtils;
import com.obbelio.androidapp.ui.common.dlg.ObbelioDefaultDialog;
import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogHelper;

import java.util.ArrayList;
import java.util.List;

import dagger.Module;

public class AuthRequestDialog extends ObbelioDefaultDialog {

    public AuthRequestDialog(@NonNull Context context) {
        super(context);
    }

    public AuthRequestDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * The method does nothing when the fragment manager is null.
     */
    public static void showDialog(FragmentManager aFragmentManager, Bundle aBundle) {
        if(aFragmentManager != null){
            ObbelioDialogHelper.showDialog(AuthRequestDialog.class.getName(), aFragmentManager, null, aBundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the default layout has a container, its padding is cleared so the request layout can
        // fill it.
        View container = findViewById(R.id.dlg_default__container);
        if(container != null){
            container.setPadding(0, 0, 0, 0);
            container.invalidate();
        }
    }

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        // The view is inflated without a parent and bound afterwards, which attaches the two click
        // handlers.
        View requestView = getLayoutInflater().inflate(R.layout.dlg_auth_request, null);
        ButterKnife.bind(this, requestView);
        return requestView;
    }

    @OnClick(R.id.dlg_auth_request__chancel_btn)
    public void onCancelClick(){
        dismiss();
    }

    @OnClick(R.id.dlg_auth_request__sign_btn)
    public void onOkClick(){
        // If there is no owner activity, or it is finishing, nothing is launched and the dialog
        // stays open.
        if(getOwnerActivity() != null && !getOwnerActivity().isFinishing()){
            Intent authIntent = new Intent(getOwnerActivity(), AuthActivity.class);
            // AuthActivity returns its own launching intent on success, so whatever mContent holds
            // comes back in the result data.
            authIntent.putExtras(mContent);
            // AUTH_REQUEST_CODE lets the owner activity recognize this result in onActivityResult.
            ActivityUtils.startActivityForResultSafe(getOwnerActivity(), authIntent, AuthActivity.AUTH_REQUEST_CODE);

            dismiss();
        }
    }

    @Override
    protected boolean hideTitle() {
        return true;
    }

    @Override
    protected void updateLayout() {
        Window window = getWindow();
        if(window != null){
            // The width is chosen from a minor and a major dimension resource, and the height
            // wraps the content.
            int width = ObbelioDialogHelper.getDialogWidth(getContext(), R.dimen.dlg_auth_request__fixed_width_minor, R.dimen.dlg_auth_request__fixed_width_major);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = new ArrayList<>();
        modules.add(new AuthRequestDialogModule());
        return modules;
    }

    @Module(addsTo = UiModule.class, injects = AuthRequestDialog.class, complete = false)
    class AuthRequestDialogModule {
    }
}
