/*
 * Hosts an interstitial ad full screen: onCreate looks up the ad's player in AdCache by the
 * "ad_id" extra, sets a new ViAdView as the content and starts the player in it. The player pauses
 * and resumes with the activity. A CLOSE_ACTION broadcast finishes the activity, and onDestroy
 * then stops the player and removes it from the cache.
 */
package ai.vi.mobileads.api;

import ai.vi.mobileads.core.AdCache;
import ai.vi.mobileads.core.AdPlayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * Shows an interstitial ad full screen. The ad's player is taken from AdCache by the "ad_id"
 * extra; the activity finishes when the ad sends CLOSE_ACTION.
 */
public class ViAdActivity extends Activity {
    public static final String CLOSE_ACTION = "ai.vi.mobileads.api.ViAdActivity.CLOSE_ACTION";

    private AdPlayer player;
    private String adId;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adId = getIntent().getStringExtra("ad_id");
        AdPlayer cached = AdCache.getPlayer(adId);
        // A missing or released player leaves nothing to show, so the activity ends before
        // registering the receiver; player then stays null, which the other lifecycle methods
        // check.
        if (cached == null || cached.isReleased()) {
            finish();
            return;
        }
        player = cached;
        ViAdView adView = new ViAdView(this);
        setContentView(adView);
        // From API 33 this flag limits the receiver to broadcasts sent by this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, new IntentFilter(CLOSE_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, new IntentFilter(CLOSE_ACTION));
        }
        player.setContainer(adView);
        player.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // player is non-null only when onCreate got past its early finish, so only then is there a
        // receiver to unregister.
        if (player != null) {
            unregisterReceiver(closeReceiver);
            player.stop();
            AdCache.unregisterPlayer(adId);
            player = null;
        }
        super.onDestroy();
    }
}
