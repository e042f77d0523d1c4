/*
 * Collects a four-digit passcode through a hidden text field mirrored into four display boxes. It
 * either checks the entry against the stored PIN or, when none is set, asks for it twice and
 * stores it. Each time the field reaches four characters, onTextChanged bumps tryCount and calls
 * pinEntered, which finishes with RESULT_OK on success or clears the field with an animation to
 * start over. The forgot button asks the server to send the stored PIN to the user's account, and
 * the reply is shown in a dialog. Cancel returns RESULT_CANCELED, and losing the network closes
 * the screen.
 */
package com.obbelio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbelio.android.NetworkUtils;
import com.obbelio.android.Session;
import com.obbelio.android.Settings;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.RequestResult;
import com.obbelio.android.servercommunication.BaseService;
import com.obbelio.android.servercommunication.UserActionService;
import com.obbelio.androidapp.R;

public class PinActivity extends Activity implements BaseService.ServiceListener
{
	private TextView tvInstruction;
	private TextView[] tvChars;
	private EditText etInput;
	/**
	 * Counts completed four-character entries. In set mode the first entry (count 1) is the
	 * proposal, and every later one is a confirmation.
	 */
	private int tryCount;
	/**
	 * The passcode the next confirmation must equal; each mismatching confirmation replaces it.
	 */
	private String prevPin;

	private BroadcastReceiver networkStateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			if (!NetworkUtils.isNetworkAvailable())
				finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_pin);

		tvInstruction = (TextView) findViewById(R.id.tvInstruction);

		// Tapping a box or their container toggles the soft keyboard, since typing goes to etInput
		// and not to the boxes.
		View.OnClickListener clickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMgr.toggleSoftInput(0, 0);
					}
				});
			}
		};
		tvChars = new TextView[] { (TextView) findViewById(R.id.tvChar1), (TextView) findViewById(R.id.tvChar2),
				(TextView) findViewById(R.id.tvChar3), (TextView) findViewById(R.id.tvChar4) };
		for (TextView tv : tvChars)
		{
			tv.setOnClickListener(clickListener);
		}
		((Button) findViewById(R.id.bForgotPassword)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendPin();
			}
		});
		((Button) findViewById(R.id.bCancel)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cancel();
			}
		});
		etInput = (EditText) findViewById(R.id.etHidden);
		etInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Each box shows the character at its index or stays blank, so deleting a
				// character clears the box after it.
				for (int i = 0; i < tvChars.length; i++)
				{
					if (i < s.length())
					{
						tvChars[i].setText(Character.toString(s.charAt(i)));
					}
					else
					{
						tvChars[i].setText("");
					}
				}
				// Runs once the length reaches 4 or more, and only the first four characters
				// count. Clearing the field later re-enters here with length 0, which blanks the
				// boxes without counting a try.
				if (s.length() >= 4)
				{
					tryCount++;
					pinEntered(etInput.getText().toString().substring(0, 4));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		etInput.requestFocus();
		findViewById(R.id.charContainer).setOnClickListener(clickListener);
		loadTranslations();
		// Starts at 0, so the first full entry makes it 1, the value pinEntered treats as the
		// first set-mode entry.
		tryCount = 0;
		IntentFilter intentF = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkStateReceiver, intentF);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		unregisterReceiver(networkStateReceiver);
	}
	private void loadTranslations()
	{
		if (Settings.getInstance().isPinSet())
			setTitle("Passcode");
		else
			setTitle("Set passcode");
		((Button) findViewById(R.id.bForgotPassword)).setText(TranslationManager.getInstance()
				.getTranslationForKey("txt_forgot_pin"));
		((Button) findViewById(R.id.bCancel)).setText(TranslationManager.getInstance().getTranslationForKey("txt_cancel"));
		tvInstruction.setText(TranslationManager.getInstance().getTranslationForKey("txt_enter_pin"));
	}

	private void reset()
	{
		// Feedback for a wrong entry is a shake plus a 200 ms vibration. The field is cleared only
		// when the shake ends, so the wrong digits stay visible during it.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				for (TextView tv : tvChars)
				{
					tv.setText("");
				}
				etInput.setText("");
			}
		});
		findViewById(R.id.mainLayout).startAnimation(anim);
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
	}

	private void resetWithConfirmationAnim()
	{
		// Slides the layout left by its own width over 150 ms, then clears the entry and slides
		// the layout back in from the right, so the confirmation step reads as a new page.
		Animation anim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -findViewById(R.id.mainLayout)
				.getWidth(), Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
		anim.setDuration(150);
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				Animation anim = new TranslateAnimation(Animation.ABSOLUTE, findViewById(R.id.mainLayout).getWidth(),
						Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
				anim.setDuration(150);
				for (TextView tv : tvChars)
				{
					tv.setText("");
				}
				etInput.setText("");
				findViewById(R.id.mainLayout).startAnimation(anim);
			}
		});
		findViewById(R.id.mainLayout).startAnimation(anim);
	}

	private void cancel()
	{
		setResult(RESULT_CANCELED);
		finish();
	}

	private void sendPin()
	{
		// When logged on, the PIN goes to the session's account without asking; otherwise the user
		// first confirms the remembered account in a dialog.
		if (Session.getInstance().isUserLogedOn())
		{
			UserActionService service = UserActionService.newRestorePinService(Session.getInstance().getUserAccount(),
					Settings.getInstance().getPin());
			service.setListener(this);
			service.callService();
		}
		else
		{
			// Not logged on, the PIN goes only to the account this device remembers, shown and not
			// editable, never to a typed address.
			final EditText input = new EditText(PinActivity.this);
			input.setText(Settings.getInstance().getUserAcount());
			input.setEnabled(false);
			new AlertDialog.Builder(PinActivity.this).setMessage(TranslationManager.getInstance().getTranslationForKey(
					"txt_email_add")).setView(input).setPositiveButton(
					TranslationManager.getInstance().getTranslationForKey("txt_ok"), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							UserActionService service = UserActionService.newRestorePinService(Settings.getInstance().getUserAcount(),
									Settings.getInstance().getPin());
							service.setListener(PinActivity.this);
							service.callService();
						}
					}).setNegativeButton(TranslationManager.getInstance().getTranslationForKey("txt_cancel"),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
						}
					}).show();
		}
	}

	private void pinEntered(String pin)
	{
		// Verify mode compares case-insensitively against the stored PIN. A mismatch shakes,
		// clears the entry and shows the forgot button.
		if (Settings.getInstance().isPinSet())
		{	// verify entered PIN
			if (pin.equalsIgnoreCase(Settings.getInstance().getPin()))
			{
				setResult(RESULT_OK);
				finish();
			}
			else
			{
				reset();
				findViewById(R.id.bForgotPassword).setVisibility(View.VISIBLE);
			}
		}
		else
		{	// setting PIN
			// Set-mode trace: entering 1234 (tryCount 1) stores it and asks for confirmation.
			// Entering 1234 again (tryCount 2) saves it and finishes. Entering 5678 instead makes
			// 5678 the value the next entry must match.
			if (tryCount == 1)
			{
				prevPin = pin;

				TextView tvInstruction = ((TextView) findViewById(R.id.tvStatus));
				tvInstruction.setVisibility(View.VISIBLE);
				tvInstruction.setText("Please confirm passcode");
				resetWithConfirmationAnim();
			}
			else
			{
				if (pin.equalsIgnoreCase(prevPin))
				{
					Settings.getInstance().setPin(pin);
					setResult(RESULT_OK);
					finish();
				}
				else
				{
					prevPin = pin;
					((TextView) findViewById(R.id.tvStatus)).setText("Passcode did not match");
					resetWithConfirmationAnim();
				}
			}
		}
	}

	@Override
	public void onServiceFinished(RequestResult result, BaseService service)
	{
		// Shows the server's message whatever the outcome; the dialog's OK button only closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(PinActivity.this);
		builder.setMessage(result.getMessage());
		builder.setNeutralButton(TranslationManager.getInstance().getTranslationForKey("txt_ok"), null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
