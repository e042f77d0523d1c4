/*
 * Screen where the user rates video playback and content on two rating bars, types an email and
 * free text, and sends them. Each bar's progress indexes a six-entry caption array whose first
 * entry is blank. All labels come from TranslationManager and are rebuilt whenever a
 * "TranslationsChanged" broadcast arrives; the receiver is registered at the end of onCreate and
 * unregistered in onDestroy. Sending, from the menu item or the hidden button, reports both
 * ratings and the text to analytics and tag tracking, shows a thanks toast, then closes the
 * screen.
 */
package com.obbelio.android.rateUs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.obbelio.android.Broadcast;
import com.obbelio.android.MyApplication;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.analitics.EventCategory;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.androidapp.R;

public class FeedbackActivity extends AppCompatActivity {

	public final static String TAG = FeedbackActivity.class.getSimpleName();

	private TextView videoRateTitle;
	private RatingBar ratingVideo;
	private TextView ratingVideoText;
	private TextView contentRateTitle;
	private RatingBar ratingContent;
	private TextView ratingContentText;
	private EditText email;
	private EditText text;
	private Button send;
	private String[] ratingVideoTextStrs;
	private String[] ratingContentTextStrs;
	
	private BroadcastReceiver trasnlationsChangedReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			loadTranslations();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the views created
		// afterwards.
		this.setTheme(ActivityUtils.getActivityTheme());
		super.onCreate(savedInstanceState);
		
		final ActionBar actionBar = getSupportActionBar();
		
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(TranslationManager.getInstance().getTranslationForKey("txt_feedback"));
		ActivityUtils.lockOrientationIfNeeded(this);
		setContentView(R.layout.act_feedback);
		
		videoRateTitle = (TextView) findViewById(R.id.videoRateTitle);
		ratingVideo = (RatingBar) findViewById(R.id.ratingVideo);
		ratingVideoText = (TextView) findViewById(R.id.ratingVideoText);
		contentRateTitle = (TextView) findViewById(R.id.contentRateTitle);
		ratingContent = (RatingBar) findViewById(R.id.ratingContent);
		ratingContentText = (TextView) findViewById(R.id.ratingContentText);
		email = (EditText) findViewById(R.id.email);
		// A scroller, one max line and a scrolling movement method let long input scroll inside
		// the field.
		email.setScroller(new Scroller((Context)this));
		email.setMaxLines(1);
		email.setVerticalScrollBarEnabled(true);
		email.setMovementMethod(new ScrollingMovementMethod());
		text = (EditText) findViewById(R.id.text);

		// Returns false so the bar still handles the touch. The rating-change listener below then
		// sets the caption for the resulting value.
		ratingVideo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The arrays are null only until loadTranslations first runs.
				if (ratingVideoTextStrs != null) {
					ratingVideoText.setText(ratingVideoTextStrs[ratingVideo.getProgress()]);
				} else {
					ratingVideoText.setText("");
				}
				return false;
			}
		});
		
		ratingContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (ratingContentTextStrs != null) {
					ratingContentText.setText(ratingContentTextStrs[ratingContent.getProgress()]);
				} else {
					ratingContentText.setText("");
				}
				return false;
			}
		});
		
		ratingVideo.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (ratingVideoTextStrs != null) {
					// Progress indexes the array directly: progress 3 selects the qual3 caption
					// and 0 the blank entry.
					ratingVideoText.setText(ratingVideoTextStrs[ratingBar.getProgress()]);
				} else {
					ratingVideoText.setText("");
				}
			}
		});
		
		ratingContent.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (ratingContentTextStrs != null) {
					ratingContentText.setText(ratingContentTextStrs[ratingBar.getProgress()]);
				} else {
					ratingContentText.setText("");
				}
			}
		});
		
		send = (Button)findViewById(R.id.submit);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen closes right after sending, so every submission is a single one.
				doSubmit();
				finish();
			}
		});
		
		// Hidden, so sending normally goes through the menu_send action item.
		send.setVisibility(View.GONE);
		
		loadTranslations();
		Broadcast.register(trasnlationsChangedReceiver, "TranslationsChanged");
	}
	
    @Override
    public void onDestroy() {
    	// Matches the registration in onCreate, so a destroyed screen no longer gets translation
    	// updates.
    	Broadcast.unregister(trasnlationsChangedReceiver);
        super.onDestroy();
    }	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.feedback_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		MenuItem item = menu.findItem(R.id.menu_send);
		// Runs each time the menu is prepared, so the title follows the current language.
		item.setTitle(TranslationManager.getInstance().getTranslationForKey("txt_send"));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = true;

		switch (item.getItemId()) {
		
		// The up arrow simply closes the screen without sending.
		case android.R.id.home:
			finish();
			break;
			
		case R.id.menu_send:
			doSubmit();
			finish();
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}
	
	private void loadTranslations() {
		TranslationManager tm = TranslationManager.getInstance();
		
		getSupportActionBar().setTitle(tm.getTranslationForKey("txt_feedback"));
		send.setText(tm.getTranslationForKey("txt_send"));

		// Index 0 is blank for an unrated bar; indexes 1 to 5 map to qual1 to qual5.
		ratingVideoTextStrs = new String[]{
				"",
				tm.getTranslationForKey("txt_feedback_video_qual1"),
				tm.getTranslationForKey("txt_feedback_video_qual2"),
				tm.getTranslationForKey("txt_feedback_video_qual3"),
				tm.getTranslationForKey("txt_feedback_video_qual4"),
				tm.getTranslationForKey("txt_feedback_video_qual5")
		};
		
		ratingContentTextStrs = new String[]{
				"",
				tm.getTranslationForKey("txt_feedback_content_qual1"),
				tm.getTranslationForKey("txt_feedback_content_qual2"),
				tm.getTranslationForKey("txt_feedback_content_qual3"),
				tm.getTranslationForKey("txt_feedback_content_qual4"),
				tm.getTranslationForKey("txt_feedback_content_qual5")
		};
		
		videoRateTitle.setText(tm.getTranslationForKey("txt_feedback_video_qual"));
		contentRateTitle.setText(tm.getTranslationForKey("txt_feedback_content_qual"));
		email.setHint(tm.getTranslationForKey("txt_feedback_email_hint"));
		text.setHint(tm.getTranslationForKey("txt_feedback_text_hint"));
		// Re-applies the captions for the current ratings, so a language change shows at once
		// without a touch.
		ratingVideoText.setText(ratingVideoTextStrs[ratingVideo.getProgress()]);
		ratingContentText.setText(ratingContentTextStrs[ratingContent.getProgress()]);
	}
	
	protected void doSubmit() {
		// Ratings are sent as raw progress values; the email and text are sent as typed, even when
		// empty.
		MyApplication.getInstance().getAnalytics().sendFeedback(
				ratingVideo.getProgress(),
				ratingContent.getProgress(),
				email.getText().toString(),
				text.getText().toString());
		TagManagerUtils.trackFeedBackAndRate(EventCategory.FeedBack,
				"Content: " + ratingContent.getProgress() + " / Video Playing: " + ratingVideo.getProgress(), null);
		// The toast uses the activity context and is shown just before finish closes the screen.
		Toast.makeText(this, TranslationManager.getInstance().getTranslationForKey("txt_feedback_thanks"), Toast.LENGTH_SHORT).show();
	}

}
