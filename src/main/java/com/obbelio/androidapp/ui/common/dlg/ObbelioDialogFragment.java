/*
 * Hosts an ObbelioDefaultDialog in a DialogFragment: the subclass builds the dialog, this class
 * copies the title and content from the fragment arguments into it, re-runs its layout on
 * configuration changes, and calls its onStart hook before the fragment starts.
 */
package com.obbelio.androidapp.ui.common.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

abstract public class ObbelioDialogFragment extends DialogFragment {

    private ObbelioDefaultDialog mDialog;

    public ObbelioDialogFragment(){
        setCancelable(true);
    }

    abstract public ObbelioDefaultDialog onCreateTargetDialog(Context anActivity, Bundle savedInstanceState);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = onCreateTargetDialog(getActivity(), savedInstanceState);
        // Requires arguments to be set; ObbelioDialogHelper.showDialog always sets them.
        mDialog.mTitleText = getArguments().getString(ObbelioDefaultDialog.ARG_TITLE);
        mDialog.setContent(getArguments().getBundle(ObbelioDefaultDialog.ARG_CONTENT));

        return mDialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDialog != null){
            mDialog.updateLayout();
        }
    }

    @Override
    public void onStart() {
        if (mDialog != null){
            mDialog.onStart();
        }
        super.onStart();
    }
}
