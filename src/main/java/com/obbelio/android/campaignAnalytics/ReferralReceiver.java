/*
 * Handles the install-referrer broadcast in three steps. It first hands the intent to the Google
 * Analytics campaign receiver. It then decodes the referrer extra into key/value pairs and saves
 * the raw referrer and the five utm_* values in a private SharedPreferences file. Last, it tells
 * the app analytics to send the referrer. The static retrieve methods read that same file, so they
 * return nothing until a referral has been stored once.
 */
package com.obbelio.android.campaignAnalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.obbelio.android.MyApplication;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ReferralReceiver extends BroadcastReceiver {

	private static final boolean DEBUG = false;
	public final static String SOURCE = "utm_source";

	private final static String PREFS_FILE_NAME = "ReferralParamsFile";

	private final static String KEY_REFERRER = "referrer";

	/**
	 * Only these keys are written to and read from the preferences file; any other referrer
	 * parameter is parsed but then dropped.
	 */
	private final static String[] EXPECTED_PARAMETERS = { SOURCE,
			"utm_medium", "utm_term", "utm_content", "utm_campaign" };

	private static void log(String msg) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		log("received " + intent.getAction());

		if (intent.getExtras() != null) {

			// forward to CampaignTrackingReceiver to enable Google tracker API
			try {
				log("inform Google CampaignTrackingReceiver");
				// Failures from the Google receiver are caught, so the app's own storage below
				// still runs.
				new CampaignTrackingReceiver().onReceive(context, intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// obbelio logic
			Map<String, String> referralParams = new HashMap<String, String>();
			String referrer = intent.getStringExtra("referrer");
			log("referrer " + referrer);
			if (referrer != null && referrer.length() != 0) {
				try {
					referrer = URLDecoder.decode(referrer, "UTF-8");
					// Decoding happens before splitting, e.g. utm_source%3Dads%26utm_medium%3Dcpc
					// decodes to utm_source=ads&utm_medium=cpc and yields two map entries.
					String[] params = referrer.split("&");
					if (params.length > 0) {
						for (String param : params) {
							String[] keyval = param.split("=");
							// Pieces without exactly one '=' are skipped, so both a=b=c and a bare
							// key are ignored.
							if (keyval.length == 2)
								referralParams.put(keyval[0], keyval[1]);
						}
					}
				} catch (Exception e) {
					// On a decode or parse error the stored referrer becomes this marker, while
					// any pairs parsed before the error stay in the map.
					referrer = "<malformed>";
					e.printStackTrace();
				}

				storeReferralParams(context, referrer, referralParams);
				MyApplication.getInstance().getAnalytics().sendReferrer();
			}
		}
	}

	private static void storeReferralParams(Context context, String referrer,
			Map<String, String> referralParams) {
		final SharedPreferences storage = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = storage.edit();

		log("store referrer " + referrer);
		editor.putString(KEY_REFERRER, referrer);

		for (String key : EXPECTED_PARAMETERS) {
			String value = referralParams.get(key);
			// Keys missing from this referrer are not removed, so an older value already in the
			// file stays.
			if (null != value)
				editor.putString(key, value);
		}

		// commit writes synchronously, before onReceive returns.
		editor.commit();
	}

	public static Map<String, String> retrieveReferralParams(Context context) {
		final Map<String, String> result = new HashMap<String, String>();

		final SharedPreferences storage = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);

		for (String key : EXPECTED_PARAMETERS) {
			String value = storage.getString(key, null);
			if (null != value)
				result.put(key, value);
		}

		return result;
	}

	public static String retrieveReferrer(Context context) {
		final SharedPreferences storage = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);

		String ref = storage.getString(KEY_REFERRER, null);
		log("get referrer " + ref);

		return ref;
	}
}
