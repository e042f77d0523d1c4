/*
 * Checks that a system connectivity broadcast sent to the application comes out as two local
 * broadcasts: the content screens' connectivity action, then the player's update action. A
 * receiver registered through Broadcast, with a filter on both actions, records each action it
 * hears. The final assertion therefore checks both that each broadcast arrived and in what order.
 */
package com.obbelio.androidapp.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.obbelio.androidapp.Broadcast;
import com.obbelio.androidapp.ui.common.BaseContentActivity;
import com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A connectivity change reaches SystemEventsBroadcastReceiver (registered at run time by the application:
 * Android 7 and later skip manifest receivers for it) and goes out as the
 * local broadcasts that the content screens and the player listen to.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsBroadcastReceiverTest {

    @Test
    public void connectivityChangeReachesTheScreensAndThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        // Actions in the order they arrive; final so the anonymous receiver can append to it.
        final List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter(BaseContentActivity.LocalBroadcastReceiver.SYSTEM_CONNECTIVITY_ACTION);
        filter.addAction(PlayerFragment.PlayerBroadcastReceiver.UPDATE_PLAYER_AFTER_CONNECTIVITY_EVENTS);
        Broadcast.register(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);

        Intent connectivityChange = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // No manifest receiver may match the connectivity action, so any delivery has to come
        // through the receiver the application registers at run time.
        assertTrue(app.getPackageManager().queryBroadcastReceivers(connectivityChange, 0).isEmpty());
        app.sendBroadcast(connectivityChange);
        // Robolectric queues broadcast delivery on the main looper; idling runs that delivery and
        // whatever it posts before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // List equality also compares order, so the two local broadcasts arriving the other way
        // round fail here.
        assertEquals(Arrays.asList(BaseContentActivity.LocalBroadcastReceiver.SYSTEM_CONNECTIVITY_ACTION,
                PlayerFragment.PlayerBroadcastReceiver.UPDATE_PLAYER_AFTER_CONNECTIVITY_EVENTS), heard);
    }
}
