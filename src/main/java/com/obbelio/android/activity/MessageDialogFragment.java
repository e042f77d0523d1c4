/*
 * Shows a one-button alert whose title, message, button text and numeric id travel in the fragment
 * arguments set by newInstance, so they survive the fragment being recreated. When the user
 * presses the button or cancels, reportClose tells the hosting activity which dialog closed and
 * whether OK was pressed, if that activity implements MessageDialogListener.
 */
package com.obbelio.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MessageDialogFragment extends DialogFragment
{
	public static final String TAG = "MessageDialogFragment";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_MESSAGE = "message";
	private static final String EXTRA_ID = "id";
	private static final String EXTRA_OK_TEXT = "okText";

	/**
	 * Implemented by a hosting activity that wants to know how a dialog closed; id is the value
	 * that was passed to newInstance.
	 */
	interface MessageDialogListener
	{
		void onDismissed(int id, boolean okClicked);
	}

	public static MessageDialogFragment newInstance(int id, String title, String message, String okText)
	{
		MessageDialogFragment fragment = new MessageDialogFragment();

		Bundle arguments = new Bundle();
		arguments.putString(EXTRA_TITLE, title);
		arguments.putString(EXTRA_MESSAGE, message);
		arguments.putInt(EXTRA_ID, id);
		arguments.putString(EXTRA_OK_TEXT, okText);

		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString(EXTRA_TITLE))
				.setMessage(getArguments().getString(EXTRA_MESSAGE))
				.setPositiveButton(getArguments().getString(EXTRA_OK_TEXT), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						reportClose(true);
						dismiss();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						reportClose(false);
					}
				}).create();
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		reportClose(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Returning null leaves the dialog built in onCreateDialog as the only content.
		return null;
	}

	private void reportClose(boolean okClicked)
	{
		// A host that does not implement the listener, or a fragment no longer attached
		// (getActivity() null), gets no report.
		if (getActivity() instanceof MessageDialogListener)
		{
			((MessageDialogListener) getActivity()).onDismissed(getArguments().getInt(EXTRA_ID), okClicked);
		}
	}
}
