/*
 * Simple alert dialog fragment with a title, a message and one button, built from arguments set in
 * newInstance. Closing it reports the caller's code, and whether the button was used, to the host
 * activity if that activity implements MessageDialogListener.
 */
package com.obbelio.androidapp.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class MessageDialogFragment extends DialogFragment {

    public static final String TAG = "MessageDialogFragment";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_OK_TEXT = "okText";

    /**
     * The code is passed back in onDismissed so a host showing several dialogs can tell which one
     * closed. Arguments live in the fragment's bundle, so they survive when the fragment is
     * recreated.
     */
    public static MessageDialogFragment newInstance(int code, String title, String message, String okText) {
        MessageDialogFragment newInstance = new MessageDialogFragment();
        Bundle bundle = new Bundle();

        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_MESSAGE, message);
        bundle.putInt(EXTRA_ID, code);
        bundle.putString(EXTRA_OK_TEXT, okText);

        newInstance.setArguments(bundle);
        return newInstance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads every value from the arguments, so the fragment must be created through
        // newInstance.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(EXTRA_TITLE))
                .setMessage(getArguments().getString(EXTRA_MESSAGE))
                .setPositiveButton(getArguments().getString(EXTRA_OK_TEXT), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports before dismissing, while getActivity is still attached.
                        reportClose(true);
                        dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling with back or an outside touch reports byOkButton as false.
                        reportClose(false);
                    }
                }).create();

    }

    /**
     * Any cancellation that reaches the fragment is reported with byOkButton false.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        reportClose(false);
    }

    private void reportClose(boolean byOkButton) {
        // A host that does not implement the listener gets no notification at all.
        if (getActivity() instanceof MessageDialogListener) {
            ((MessageDialogListener) getActivity()).onDismissed(getArguments().getInt(EXTRA_ID), byOkButton);
        }
    }

    /**
     * Package-private, so only hosts in this package can receive dismiss reports.
     */
    interface MessageDialogListener {
        void onDismissed(int id, boolean byOkButton);
    }
}
