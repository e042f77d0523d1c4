/*
 * Calls each receiver's onReceive directly with hand-built intents and reads back their effects.
 * For the referral receiver that is the parameters it stored; for the push receiver it is the
 * activities started on the application, popped one by one from its shadow. The push cases are a
 * deep link, a store link, a received-only push and an opened push without its payload bundle.
 */
package com.obbelio.android.campaignAnalytics;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.obbelio.android.AppboyBroadcastReceiver;
import com.obbelio.android.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The install-referrer and push-opened receivers act on their intents.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installReferrerStoresTheCampaignParameters() {
        // The referrer arrives URL-encoded: %3D stands for '=' and %26 for '&'. It therefore
        // splits into two key=value pairs and a trailing piece with no '='.
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dasusvibe%26utm_medium%3Dcpc%26broken");
        new ReferralReceiver().onReceive(app, intent);

        Map<String, String> params = ReferralReceiver.retrieveReferralParams(app);
        assertEquals("asusvibe", params.get(ReferralReceiver.SOURCE));
        assertEquals("cpc", params.get("utm_medium"));
        // A piece without '=' is dropped rather than stored with an empty value.
        assertFalse(params.containsKey("broken"));
    }

    @Test
    public void openedPushStartsTheAppWithItsLinkOrOpensTheStorePage() {
        // The action is built from the package name, so it matches whatever application id the
        // test runs under.
        String opened = app.getPackageName() + ".intent.APPBOY_NOTIFICATION_OPENED";

        // The push data rides in a Bundle under the "extra" key, holding URL and cid (see push());
        // the link and cid come out as the started intent's data and extra.
        new AppboyBroadcastReceiver().onReceive(app, new Intent(opened).putExtra("extra", push("obbelio://movie/1000000001", "c1")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("obbelio://movie/1000000001", started.getDataString());
        assertEquals("c1", started.getStringExtra("cid"));

        // A store link does not start the app: a view intent is sent to the app's own page on the
        // market scheme.
        new AppboyBroadcastReceiver().onReceive(app, new Intent(opened).putExtra("extra", push("https://play.google.com/store", "c2")));
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), started.getDataString());

        // A received (not opened) push starts nothing.
        new AppboyBroadcastReceiver().onReceive(app, new Intent(app.getPackageName() + ".intent.APPBOY_PUSH_RECEIVED"));
        // Null means nothing was started after the two intents already popped.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void openedPushWithoutItsPayloadStartsTheApp() {
        // Here cid sits directly on the intent and there is no "extra" bundle, yet the app still
        // starts, with no data uri.
        new AppboyBroadcastReceiver().onReceive(app, new Intent(app.getPackageName() + ".intent.APPBOY_NOTIFICATION_OPENED")
                .putExtra("cid", "c3"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getData());
    }

    private static Bundle push(String url, String cid) {
        Bundle extra = new Bundle();
        extra.putString("URL", url);
        extra.putString("cid", cid);
        return extra;
    }
}
