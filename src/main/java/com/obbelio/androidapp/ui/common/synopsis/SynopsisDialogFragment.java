/*
 * Dialog fragment that builds a SynopsisDialog for the given context; it does not use the saved
 * state bundle.
 */
package com.obbelio.androidapp.ui.common.synopsis;

import android.content.Context;
import android.os.Bundle;

import com.obbelio.androidapp.ui.common.dlg.ObbelioDefaultDialog;
import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogFragment;

public class SynopsisDialogFragment extends ObbelioDialogFragment {
  @Override
  public ObbelioDefaultDialog onCreateTargetDialog(Context context, Bundle savedInstanceState) {
    return new SynopsisDialog(context);
  }
}
