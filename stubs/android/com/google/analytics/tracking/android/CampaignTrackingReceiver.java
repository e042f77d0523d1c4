/*
 * Stand-in for com.google.analytics.tracking.android.CampaignTrackingReceiver of the Google
 * Analytics v3 jar (served by no registry). Its server is not rebuilt: it keeps the last install
 * referrer it was handed, as the v3 SDK stored it for its next hit.
 */
package com.google.analytics.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    static final String PREFERENCES = "gaInstallData";
    static final String KEY_REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra(KEY_REFERRER);
        if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) || referrer == null) return;
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_REFERRER, referrer).apply();
    }
}
