/*
 * Decides when to ask the user to rate the app and shows the dialogs for it. Launch and full-movie
 * counts live in a private preferences file, and each increment starts a background check. That
 * check loads a URL and two thresholds from the server, then posts the rate dialog to the UI
 * thread when the promoted-genres flag is set and either count has reached its threshold. Rate and
 * no-thanks set a flag that stops all further counting, while remind-later clears the counts and
 * the flag. showRateUsDialog is a separate entry point that sends yes to the rate dialog and no to
 * FeedbackActivity.
 */
package com.obbelio.android.rateUs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.obbelio.android.MyApplication;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.analitics.EventCategory;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.servercommunication.ActionGetFeedbackSettings;
import com.obbelio.android.servercommunication.utils.ObbelioWebServiceListener;

import java.util.concurrent.CountDownLatch;

public class AppRater {
	
	private final static String APP_PNAME = "com.obbelio.androidapp";

	/**
	 * Null until loadSettings receives a non-null URL; while it is null each check fetches again
	 * and no dialog is shown.
	 */
	private String url;
	/**
	 * Thresholds from the server, compared with the stored counts; they stay 0 until a fetch
	 * succeeds, but the null url already blocks the dialog then.
	 */
	private int nbOfLaunches;
	private int nbOfFullMoviesWatched;

	private static AppRater instance;
	
	/**
	 * Lazily creates the one shared instance, so the cached settings and the lock used in
	 * loadSettings are common to all callers.
	 */
	public static AppRater getInstance() {
		if (instance == null) {
			instance = new AppRater();
		}
		return instance;
	}
	
	private static SharedPreferences openPrefs(Context mContext) {
		return mContext.getSharedPreferences("appraterprefs", Context.MODE_PRIVATE);
	}
	
	public void onApplaunched(final Activity mContext) {
		MyApplication.getInstance().getAnalytics().sendStart();
		SharedPreferences prefs = openPrefs(mContext);
		// Once the dialog has set the flag, launches are neither counted nor checked.
		if (!prefs.getBoolean("dontshowagain", false)) { 
			long nbLaunches = prefs.getLong("launch_count", 0) + 1;
			// commit writes synchronously, so the background check reads the new count, e.g. the
			// third launch stores 3.
			prefs.edit().putLong("launch_count", nbLaunches).commit();
			onPropUpdated(mContext);
		}
	}

	public void onFullMovieWatched(final Activity mContext) {
		if (mContext != null && !mContext.isFinishing()) {
			SharedPreferences prefs = openPrefs(mContext);
			if (!prefs.getBoolean("dontshowagain", false)) { 
				long nbMovies = prefs.getLong("movies_watched", 0) + 1;
				// apply updates the in-memory value at once, so the check started next already
				// sees the new count.
				prefs.edit().putLong("movies_watched", nbMovies).apply();
				onPropUpdated(mContext);
			}
		}
	}
	
	private void onPropUpdated(final Activity mContext) {
		if (mContext != null && !mContext.isFinishing()) {
			MyApplication.BACKGROUND_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					// Done on the executor because loadSettings blocks until the server request
					// finishes.
					loadSettings();
					if (url != null) {
						final SharedPreferences prefs = openPrefs(mContext);
						long nbLaunches = prefs.getLong("launch_count", 0);
						long nbMovies = prefs.getLong("movies_watched", 0);
						// Either count is enough: with thresholds of 5 launches and 2 movies, 3
						// launches and 2 movies pass, provided the promoted-genres flag is true.
						if (MyApplication.getContext()
								.getSharedPreferences("first_show_promoted_genres_pref", Context.MODE_PRIVATE)
								.getBoolean("first_show_promoted_genres_key", false)
							&& (nbLaunches >= nbOfLaunches || nbMovies >= nbOfFullMoviesWatched)) {
							// The dialog must be built on the UI thread, not the executor thread.
							mContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showRateDialog(mContext);
								}
							});
						}
					}
				}
			});
		}
	}

	@SuppressWarnings("deprecation")
	private void showRateDialog(final Activity mContext) {
		if (mContext != null && !mContext.isFinishing()) {
			final TranslationManager tm = TranslationManager.getInstance();
			new AlertDialog.Builder(mContext)
				.setTitle(tm.getTranslationForKey("txt_rate_app"))
				.setMessage(tm.getTranslationForKey("txt_rate_app_q"))
				.setPositiveButton(tm.getTranslationForKey("txt_rate_app"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME));
						ActivityUtils.startActivitiesSafe(mContext, intent);
						// The flag makes onApplaunched and onFullMovieWatched skip counting, so
						// the prompt never comes back.
						openPrefs(mContext).edit().putBoolean("dontshowagain", true).commit();
						dialog.dismiss();
						MyApplication.getInstance().getAnalytics().sendRating(-1);
						TagManagerUtils.trackFeedBackAndRate(
								EventCategory.RateObbelio,
								"Would you mind taking a moment to rate us? Thanks for your support!",
								"Rate Obbelio - App Store Link clicked");
					}
				})
				.setNeutralButton(tm.getTranslationForKey("txt_rate_remind_later"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Removing the keys resets both counts to their default of 0 and clears
						// the flag, so the prompt returns only after the thresholds are reached
						// again.
						openPrefs(mContext).edit().remove("launch_count").remove("movies_watched").remove("dontshowagain").commit();
					}
				})
				.setNegativeButton(tm.getTranslationForKey("txt_rate_no_thanks"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openPrefs(mContext).edit().putBoolean("dontshowagain", true).commit();
						dialog.dismiss();
						MyApplication.getInstance().getAnalytics().sendRating(-2);
					}
				})
				.create()
				.show();
		}
	}

	@SuppressWarnings("deprecation")
	public void showRateUsDialog(final FragmentActivity activity) {
		if (!activity.isFinishing()) {
			new AlertDialog.Builder(activity)
				.setTitle(TranslationManager.getInstance().getTranslationForKey("txt_rate_app"))
				.setMessage(TranslationManager.getInstance().getTranslationForKey("txt_rate_like_q"))
				.setPositiveButton(TranslationManager.getInstance().getTranslationForKey("txt_yes"), new DialogInterface.OnClickListener() {
					// Yes goes to the store prompt, which uses the same preference flags as the
					// automatic prompt.
					public void onClick(DialogInterface dialog, int which) {
						showRateDialog(activity);
					}
				})
				.setNegativeButton(TranslationManager.getInstance().getTranslationForKey("txt_no"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showFeedback(activity);
					}
				})
				.create()
				.show();
		}
	}

	public void showFeedback(final FragmentActivity activity) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}

	// Blocks the calling thread until the feedback settings request has finished
	private void loadSettings() {
		// The lock makes a launch check and a movie check share one request: the second caller
		// waits, then finds url set, unless the first request failed.
		synchronized (instance) {
			if (url == null) {
				ActionGetFeedbackSettings getFeedbackSettings = new ActionGetFeedbackSettings();
				final CountDownLatch latch = new CountDownLatch(1);
				getFeedbackSettings.setListener(new ObbelioWebServiceListener<ActionGetFeedbackSettings>() {
					@Override
					public void onServiceFinished(ActionGetFeedbackSettings service) {
						url = service.getUrl();
						nbOfLaunches = service.getNbOfLaunches();
						nbOfFullMoviesWatched = service.getNbOfFullMoviesWatched();
						latch.countDown();
					}

					@Override
					public void onServiceFailed(ActionGetFeedbackSettings service, int errorType, String errorMessage) {
						Log.e("Feedback", "onServiceFailed: " + errorMessage);
						latch.countDown();
					}
				});
				getFeedbackSettings.callService();
				try {
					// Either callback releases the latch, so a failed request still unblocks. If
					// the wait is interrupted, the fields keep whatever values they had.
					latch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
