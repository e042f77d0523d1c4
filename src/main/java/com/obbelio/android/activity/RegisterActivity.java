/*
 * Shows a registration form for email, password and password confirmation, using translated
 * labels. A button click checks the fields locally, one check at a time, and stops at the first
 * failure with a toast. Once all checks pass it starts a register request through
 * UserActionService with this activity as listener. When the reply for the Register action
 * succeeds, the user is logged in with the same credentials and the screen closes. A failed reply
 * shows the server's message.
 */
package com.obbelio.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.analitics.AppsFlyerUtils;
import com.obbelio.android.analitics.EventCategory;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.dataObjects.RequestResult;
import com.obbelio.android.servercommunication.BaseService;
import com.obbelio.android.servercommunication.UserActionService;
import com.obbelio.androidapp.R;

public class RegisterActivity extends AppCompatActivity implements BaseService.ServiceListener {

	private EditText email;
	private EditText password;
	private EditText confirmPassword;
	private Button register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView, or the views are built
		// with the default theme.
		setTheme(ActivityUtils.getActivityTheme());

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_create_account);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		ActivityUtils.lockOrientationIfNeeded(this);

		email = (EditText) this.findViewById(R.id.email);
		password = (EditText) this.findViewById(R.id.password);
		confirmPassword = (EditText) this.findViewById(R.id.confirmPassword);

		register = (Button) this.findViewById(R.id.register);
		register.setOnClickListener(clickListener);
	}

	@Override
    protected void onResume() {
	    super.onResume();
	    
	    // Labels are applied on every resume, not once in onCreate, so a translation change made
	    // while the screen was in the background shows up on return.
	    TranslationManager tm = TranslationManager.getInstance();
	    
	    ActionBar ab = getSupportActionBar();
	    ab.setTitle(tm.getTranslationForKey("txt_registration"));
	    
	    register.setText(tm.getTranslationForKey("txt_create_acount"));
	    email.setHint(tm.getTranslationForKey("txt_email_add"));
	    password.setHint(tm.getTranslationForKey("txt_pass"));
	    confirmPassword.setHint(tm.getTranslationForKey("txt_retype_pass"));
    }

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			createAccount();
		}
	};

	private void createAccount() {
		Context context = MyApplication.getContext();

		// Each field's text is trimmed and written back, so the user sees the trimmed values and
		// every later read gets them.
		email.setText(email.getText().toString().trim());
		password.setText(password.getText().toString().trim());
		confirmPassword.setText(confirmPassword.getText().toString().trim());

		// An empty email and an email that fails Android's address pattern both get the same "not
		// set" toast.
		if (TextUtils.isEmpty(email.getText()) || !Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
			Toast toast = Toast.makeText(context, TranslationManager.getInstance().getTranslationForKey("txt_email_not_set"), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}

		if (TextUtils.isEmpty(password.getText())) {
			Toast toast = Toast.makeText(context, TranslationManager.getInstance().getTranslationForKey("txt_pass_not_set"), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}

		// The comparison is exact and case-sensitive, made on the already trimmed values.
		if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
			Toast toast = Toast.makeText(context, TranslationManager.getInstance().getTranslationForKey("txt_pass_not_match"), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}

		// The keyboard is hidden only when some view has focus, because that view's window token
		// is needed.
		if (getCurrentFocus() != null) {
			InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		UserActionService service = UserActionService.newRegisterService(email.getText().toString(), password.getText().toString());
		service.setListener(this);
		service.callService();
	}

	@Override
	public void onServiceFinished(RequestResult result, BaseService service) {
		// The application context is used for the toasts, so a toast can still show after finish()
		// closes this activity.
		Context context = MyApplication.getContext();
		UserActionService.Action action = ((UserActionService) service).getAction();
		// Replies for any action other than Register are ignored.
		if (action == UserActionService.Action.Register) {
			if (result.isOk()) {
				TagManagerUtils.trackEvent("settings", EventCategory.User, "Create Account");
				AppsFlyerUtils.sendEvent("User_Registration", "Registration form");
				
				// The credentials are read back from the fields, which hold the trimmed values
				// that were sent.
				Session.getInstance().login(email.getText().toString(), password.getText().toString());
				Toast toast = Toast.makeText(context, TranslationManager.getInstance().getTranslationForKey("txt_registration_thanks"), Toast.LENGTH_SHORT);
				toast.show();
				finish();				
			} else {
				Toast toast = Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }
}
