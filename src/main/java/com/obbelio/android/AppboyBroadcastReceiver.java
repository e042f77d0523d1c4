/*
 * Handles push-notification broadcasts. Receipt actions are ignored; an opened action launches
 * either this app's store listing or StartActivity. Both action names are built from the package
 * name, so they match only this app's broadcasts. The "extra" bundle supplies a URL and a "cid"
 * value, and the cid is copied onto whichever intent is started.
 */
package com.obbelio.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obbelio.android.activity.StartActivity;

public class AppboyBroadcastReceiver extends BroadcastReceiver {

    private static final String URL = "URL";
	private static final String EXTRA_CODE = "extra";
    private static final String TAG = AppboyBroadcastReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        final String appPackageName = context.getPackageName();
        final String pushReceivedAction = appPackageName + ".intent.APPBOY_PUSH_RECEIVED";
        final String notificationOpenedAction = appPackageName + ".intent.APPBOY_NOTIFICATION_OPENED";
        final String action = intent.getAction();

        // Nothing is done when a push only arrives.
        if (action != null && pushReceivedAction.equals(action)) {
            return;
        }

        if (action != null && notificationOpenedAction.equals(action)) {
			String url = null;
			String cid = null;
			if(intent.getExtras() != null) {
				Bundle extra = intent.getExtras().getBundle(EXTRA_CODE);
				if (extra != null) {
					url = extra.getString(URL);
					cid = extra.getString("cid");
				}
			}

			// Any URL containing "market" or "play.google.com" opens this app's own listing, not
			// the URL itself. The store scheme is tried first; if no activity handles it, the web
			// address is used instead.
			if( url != null && ( url.contains("market") || url.contains("play.google.com"))){
				final String appName = context.getPackageName();
				Intent marketPushIntent = new Intent(android.content.Intent.ACTION_VIEW);
				// NEW_TASK is needed because a receiver's context is not an activity.
				marketPushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				if(cid != null) {
					marketPushIntent.putExtra("cid", cid);
				}
				try {
					marketPushIntent.setData(Uri
							.parse("market://details?id=" + appName));
					context.startActivity(marketPushIntent);
				} catch (ActivityNotFoundException anfe) {
					marketPushIntent
							.setData(Uri
									.parse("http://play.google.com/store/apps/details?id="
											+ appName));
					context.startActivity(marketPushIntent);
				}
			} else {
				// When the URL is some other address or is missing, StartActivity opens, with the
				// URL as its data if there is one.
				Intent redirectedIntent = new Intent(context, StartActivity.class);
				redirectedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				if(cid != null) {
					redirectedIntent.putExtra("cid", cid);
				}
				if (url != null) {
					redirectedIntent.setData(Uri.parse(url));
				}
				context.startActivity(redirectedIntent);
			}
		}
	}


}
