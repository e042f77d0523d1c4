/*
 * Dialog fragment that hosts AuthRequestDialog. Each call to onCreateTargetDialog builds a new
 * AuthRequestDialog on the given context. The empty public constructor lets Android recreate the
 * fragment.
 */
package com.obbelio.androidapp.autorization.ui.auth.dlg;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.obbelio.androidapp.ui.common.dlg.ObbelioDefaultDialog;
import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogFragment;

public class AuthRequestDialogFragment extends ObbelioDialogFragment {

    public AuthRequestDialogFragment(){
    }

    @Override
    public ObbelioDefaultDialog onCreateTargetDialog(@NonNull Context context, Bundle savedInstanceState) {
        return new AuthRequestDialog(context);
    }
}
