/*
 * Shows a dialog with a rating bar and an optional share checkbox, both seeded from the arguments
 * that newDialog stores. On Send it posts the rating through RateMovieSetService. The result is
 * reported with a toast and, when the hosting activity implements RatingListener, with a callback
 * carrying the rating and the share choice. onCreateDialog builds the views through createContent,
 * which must run before doSubmit reads them.
 */
package com.obbelio.android.fragments.moviedetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.Toast;

import com.obbelio.android.MyApplication;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.RequestResult;
import com.obbelio.android.servercommunication.BaseService;
import com.obbelio.android.servercommunication.RateMovieSetService;
import com.obbelio.androidapp.R;

public class RateMovieFragment extends DialogFragment {

	/**
	 * The values go into the arguments Bundle so they survive re-creation of the fragment.
	 */
	public static RateMovieFragment newDialog(String mediaId, int rating, boolean canSocial) {

		RateMovieFragment f = new RateMovieFragment();
		Bundle b = new Bundle();
		b.putString(MOVIE_ID, mediaId);
		b.putInt(MOVIE_RATING, rating);
		b.putBoolean(SHARE, canSocial);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returning null leaves the AlertDialog from onCreateDialog as the only UI.
		return null;
	}

	private CheckBox share;
	private RatingBar rating;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		TranslationManager tm = TranslationManager.getInstance();

		AlertDialog res = new AlertDialog.Builder(getActivity())
				.setTitle(tm.getTranslationForKey("txt_rate"))
				.setPositiveButton(tm.getTranslationForKey("txt_send"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doSubmit();
						dialog.dismiss();
					}
				})
				.setNegativeButton(tm.getTranslationForKey("txt_cancel"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}
				)
				.setView(createContent())
				.create();

		// Resizes the dialog window when the soft keyboard opens.
		res.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		return res;
	}

	private View createContent() {
		View res = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_rate_movie, null);

		rating = (RatingBar) res.findViewById(R.id.ratingBar);
		// The stored rating is applied as raw progress; a missing argument gives 0.
		rating.setProgress(getArguments().getInt(MOVIE_RATING, 0));

		share = (CheckBox) res.findViewById(R.id.share);
		if(getArguments().getBoolean(SHARE, false)) {
			share.setVisibility(View.VISIBLE);
			share.setText(TranslationManager.getInstance().getTranslationForKey("txt_share_my_vote"));
		} else {
			// Cleared when hidden, so doSubmit never reports a share the user could not choose.
			share.setVisibility(View.GONE);
			share.setChecked(false);
		}
		return res;
	}

	private void doSubmit() {
		// A zero rating sends nothing and triggers no toast or callback.
		if(rating.getProgress() > 0) {
			RateMovieSetService s = new RateMovieSetService(getArguments().getString(MOVIE_ID), rating.getProgress());
			// The activity and the share choice are read now, before the dialog is dismissed right
			// after doSubmit returns.
			final Activity a = getActivity();
			final boolean isShare = share.isChecked();
			s.setListener(new BaseService.ServiceListener() {
				@Override
				public void onServiceFinished(RequestResult result, BaseService service) {
					String message = TranslationManager.getInstance().getTranslationForKey(result.isOk() ? "txt_rating_thanks" : "txt_rating_error");
					// Uses the application context rather than the captured activity.
					Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
					if(a instanceof RatingListener) {
						((RatingListener)a).onRatingChanged(rating.getProgress(), isShare);
					}
				}
			});
			s.callService();
		}
	}

	public static interface RatingListener {

		void onRatingChanged(boolean isSuccess);

		void onRatingChanged(int rating, boolean shareRating);
	}

	private static final String MOVIE_ID = "id";
	private static final String MOVIE_RATING = "rating";
	private static final String SHARE = "share";
}
