/*
 * Shows an email and password sign-in screen, with links to account creation, password recovery
 * and Facebook sign-in, and closes once the app-wide session reports a successful login. Email and
 * password are checked locally and passed to Session.login. The outcome arrives later through the
 * "SessionUserLogedinSuccess" broadcast, which sets RESULT_OK, records the account with Appboy and
 * turns on remember-me. Facebook sign-in opens a Facebook session and relies on onActivityResult
 * to forward the Facebook result to it; the status callback then hands the opened session to
 * Session.loginWithFB.
 */
package com.obbelio.android.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.appboy.Appboy;
import com.facebook.SessionState;
import com.obbelio.android.Broadcast;
import com.obbelio.android.MyApplication;
import com.obbelio.android.NetworkUtils;
import com.obbelio.android.Session;
import com.obbelio.android.Settings;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.RequestResult;
import com.obbelio.android.servercommunication.BaseService;
import com.obbelio.android.servercommunication.UserActionService;
import com.obbelio.androidapp.R;

import java.util.Arrays;

public class LoginActivity extends AppCompatActivity implements BaseService.ServiceListener
{
	private TextView txtEmail;
	private TextView txtPassword;
	private Button bLogin, bRegister;
	private TextView forgotPassword;
	private TextView textOr;
	private Button bFbLogin;

	com.facebook.Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Set on each Facebook button press and cleared on the first opened state, so one press leads
	 * to at most one loginWithFB call even if the callback fires again.
	 */
	private boolean fbLoginRequested;

	private BroadcastReceiver userLogedInMessageReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null && intent.getAction() != null && intent.getAction().equals("SessionUserLogedinSuccess"))
			{
				LoginActivity.this.setResult(RESULT_OK);

				Appboy.getInstance(LoginActivity.this).getCurrentUser().setEmail(Session.getInstance().getUserAccount());

				Settings.getInstance().setRememberMe(true);
				finish();
			}
		}
	};

	private BroadcastReceiver networkStateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			// Runs on every connectivity change but closes the screen only when no network
			// remains; a switch from one network to another leaves it open.
			if (!NetworkUtils.isNetworkAvailable())
				finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The theme has to be set before super.onCreate and setContentView so that the inflated
		// layout uses it.
		setTheme(ActivityUtils.getActivityTheme());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_login);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(TranslationManager.getInstance().getTranslationForKey("txt_login"));

		ActivityUtils.lockOrientationIfNeeded(LoginActivity.this);

		txtEmail = (TextView) findViewById(R.id.email);
		txtPassword = (TextView) findViewById(R.id.password);

		bLogin = (Button) findViewById(R.id.bLogin);
		bRegister = (Button) findViewById(R.id.bCreateAccount);
		forgotPassword = (TextView) findViewById(R.id.bForgot);
		textOr = (TextView) findViewById(R.id.textOr);
		bFbLogin = (Button) findViewById(R.id.bFbLogin);

		loadTranslations();

		txtEmail.setText(Settings.getInstance().getUserAcount());
		txtPassword.setText(Settings.getInstance().getPassword());

		bLogin.setOnClickListener(clickListener);
		bRegister.setOnClickListener(clickListener);
		forgotPassword.setOnClickListener(clickListener);
		bFbLogin.setOnClickListener(clickListener);

		// Both receivers are registered here and released in onDestroy; the two sides must stay
		// paired, or the receivers outlive the activity.
		Broadcast.register(userLogedInMessageReceiver, "SessionUserLogedinSuccess");
		IntentFilter intentF = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkStateReceiver, intentF);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			// Forwards the Facebook login screen's result to the active Facebook session, which
			// then drives SessionStatusCallback. Once that callback has cleared the active
			// session, getActiveSession() may return null, and the catch absorbs the resulting
			// exception.
			com.facebook.Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Appboy.getInstance(this).closeSession(this);
	}
	@Override
	  protected void onStart()
	{
	    super.onStart();
	    Appboy.getInstance(this).openSession(this);
	}

	@Override
	protected void onDestroy()
	{
		Broadcast.unregister(userLogedInMessageReceiver);
		unregisterReceiver(networkStateReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			switch (v.getId())
			{
				case R.id.bFbLogin:
					loginWithFacebook();
					break;
				case R.id.bLogin:
					login();
					break;
				case R.id.bForgot:
					forgotPassword();
					break;
				case R.id.bCreateAccount:
					ActivityUtils.startActivitiesSafe(LoginActivity.this,
							new Intent(LoginActivity.this, RegisterActivity.class));
					break;
			}
		}
	};

	private void loadTranslations()
	{
		txtEmail.setHint(TranslationManager.getInstance().getTranslationForKey("txt_email_add"));
		txtPassword.setHint(TranslationManager.getInstance().getTranslationForKey("txt_pass"));

		bLogin.setText(TranslationManager.getInstance().getTranslationForKey("txt_login"));

		bRegister.setText(TranslationManager.getInstance().getTranslationForKey("txt_create_acount"));

		forgotPassword.setText(TranslationManager.getInstance().getTranslationForKey("txt_forgot_q"));

		textOr.setText(TranslationManager.getInstance().getTranslationForKey("txt_or"));

		bFbLogin.setText(TranslationManager.getInstance().getTranslationForKey("txt_fb_login"));
	}

	/**
	 * Validates in order: the email must be present and match Patterns.EMAIL_ADDRESS, then the
	 * password must be present. The first failure shows a toast and stops. On success it hides the
	 * keyboard and calls Session.login with both values trimmed, so " secret " is sent as
	 * "secret". The result arrives later through userLogedInMessageReceiver.
	 */
	private void login()
	{
		if ((TextUtils.isEmpty(txtEmail.getText())) || (!android.util.Patterns.EMAIL_ADDRESS.matcher(txtEmail.getText()).matches()))
		{
			Toast toast = Toast.makeText(getApplicationContext(),
					TranslationManager.getInstance().getTranslationForKey("txt_email_not_set"), Toast.LENGTH_SHORT);
			toast.show();
		}
		else
		{
			if (TextUtils.isEmpty(txtPassword.getText()))
			{
				Toast toast = Toast.makeText(getApplicationContext(),
						TranslationManager.getInstance().getTranslationForKey("txt_pass_not_set"), Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				// getCurrentFocus() is null when no view has focus, and its window token is needed
				// to hide the keyboard.
				if (getCurrentFocus() != null)
				{
					InputMethodManager inputManager = (InputMethodManager) this.getApplicationContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);

					inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}

				Session.getInstance().login(txtEmail.getText().toString().trim(), txtPassword.getText().toString().trim());
			}
		}
	}

	/**
	 * Facebook login btn click
	 */
	private void loginWithFacebook()
	{
		// Opens a fresh Facebook session that asks for the email permission. It becomes the active
		// session so onActivityResult can reach it, and the flag marks the request so the callback
		// acts on it.
		fbLoginRequested = true;
		com.facebook.Session session = new com.facebook.Session(this);
		com.facebook.Session.setActiveSession(session);
		session.openForRead(new com.facebook.Session.OpenRequest(this).setCallback(statusCallback)
				.setPermissions(Arrays.asList("email")));
	}

	/**
	 * Forgot password button click
	 */
	private void forgotPassword()
	{
		// Only an empty field is rejected here. Any other text is sent as typed, untrimmed, to the
		// restore-password service, whose reply reaches onServiceFinished.
		String email = txtEmail.getText().toString();
		if (email.equals(""))
		{
			new AlertDialog.Builder(this)
					.setMessage(TranslationManager.getInstance().getTranslationForKey("txt_email_not_set"))
					.setPositiveButton(TranslationManager.getInstance().getTranslationForKey("txt_ok"), null).show();
		}
		else
		{
			UserActionService service = UserActionService.newRestorePasswordService(email);
			service.setListener(this);
			service.callService();
		}
	}

	@Override
	public void onServiceFinished(RequestResult result, BaseService service)
	{
		Context context = MyApplication.getContext();
		// This activity registers itself only on UserActionService instances, so the cast holds.
		// Only the restore-password action produces feedback: a toast with the server's message.
		UserActionService.Action act = ((UserActionService) service).getAction();
		if (act == UserActionService.Action.RestorePassword)
		{
			Toast toast = Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	private class SessionStatusCallback implements com.facebook.Session.StatusCallback
	{
		// callback when session changes state
		@Override
		public void call(com.facebook.Session session, SessionState state, Exception exception)
		{
			if (state.isOpened() && fbLoginRequested)
			{
				fbLoginRequested = false;
				Session.getInstance().loginWithFB(session);
				// After the hand-off, the Facebook token is cleared and the active session
				// dropped, so the next button press starts from scratch.
				session.closeAndClearTokenInformation();
				com.facebook.Session.setActiveSession(null);
			}
		}
	}
}
