/*
 * Checks for a newer release of the app. A background task downloads a JSON descriptor from a
 * fixed URL and parses it with Gson into a Version, returning null on any failure. On the UI
 * thread, it compares that descriptor with the installed versionName. If the remote one is higher,
 * it shows a dialog listing the new features, whose positive button opens the store listing.
 */
package com.obbelio.android.update;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obbelio.androidapp.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class UpdateChecker {
	
	private static final String LOG_TAG = UpdateChecker.class.getSimpleName();

	private static final String VERSION_URL = "http://203.0.113.10/just-static/android_version.json";

	/**
	 * The dialog and the store intent are both built on this context once the download finishes.
	 */
	private Context mContext;

	public UpdateChecker(Context context) {
		mContext = context;
	}
	
	/**
	 * Each call starts a new task, so calling it twice can show two dialogs.
	 */
	public void checkUpdate() {
		new UpdateTask(mContext).execute();
	}
	
	private static class UpdateTask extends AsyncTask<Void, Void, Version> {

		private Context mContext;

		private UpdateTask(Context context) {
			mContext = context;
		}
		
		/**
		 * The stream is closed in finally, and any error, including malformed JSON, yields null.
		 * Gson fills Version without running its constructor, so the downloaded version string is
		 * not checked against the digit-and-dot format.
		 */
		@Override
		protected Version doInBackground(Void... params) {
			try {
				URL updateURL = new URL(VERSION_URL);
				URLConnection conn = updateURL.openConnection();
				InputStream is = conn.getInputStream();
				try {

				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson = gsonBuilder.create();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                Version version = gson.fromJson(reader, Version.class);

				return version;
				} finally {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(final Version version) {
			try {
				
				String curVersion = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0).versionName;
				
				// The constructor throws if the installed versionName is not digits and dots, such
				// as "1.2-beta", and the catch below then skips the dialog.
				Version currentVersion = new Version(curVersion);
				
				// A null download compares as 1, so no dialog is shown. For installed "1.2"
				// against remote "1.10", the second parts compare as 2 < 10, giving -1 and showing
				// the dialog.
				int c = currentVersion.compareTo(version);
				
				if (c < 0) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							mContext);
					dialog.setTitle("Update Obbelio");
					dialog.setIcon(mContext.getResources().getDrawable(
							R.drawable.ic_launcher));
					StringBuilder dataBuilder = new StringBuilder();
					dataBuilder
							.append("<b>A new version ")
							.append("<i>" + TextUtils.htmlEncode(String.valueOf(version.get())) +"</i>")
							.append(" of Obbelio is available on Google Play. ")
							.append("<p/>Please update your application!")
							.append("</b>").append("<p/>New features : ").append("<ul>");
					// A descriptor without a features list throws here and is caught below, so no
					// dialog is shown.
					for (Version.Feature feature : version.getFeatures()) {
						dataBuilder.append("<li>").append(TextUtils.htmlEncode(String.valueOf(feature.getName())))
								.append("</li>");
					}
					dataBuilder.append("</ul>");

					WebView wv = new WebView(mContext);
					wv.loadDataWithBaseURL(null, dataBuilder.toString(), "text/html", "utf-8", null);
					dialog.setView(wv);

					dialog.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									dialog.dismiss();
								}
							});

					// The market: scheme is tried first, and the web listing is opened only when
					// no activity handles it.
					dialog.setPositiveButton("Update",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									final String appPackageName = mContext
											.getPackageName();
									try {
										mContext.startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id="
														+ appPackageName)));
									} catch (ActivityNotFoundException
											anfe) {
										mContext.startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id="
														+ appPackageName)));
									}
									dialog.cancel();
									dialog.dismiss();
								}
							});

					dialog.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
