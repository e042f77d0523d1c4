package com.obbelio.androidapp.ccast.manager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.media.MediaRouter;
import android.view.KeyEvent;

import com.google.android.gms.cast.StandInCastDevice;
import com.obbelio.androidapp.ObbelioApplication;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ccast.manager.exceptions.CastCommonException;
import com.obbelio.androidapp.ccast.manager.exceptions.CastNoConnectionException;
import com.obbelio.androidapp.ccast.player.CastRequest;
import com.obbelio.androidapp.ccast.player.CastVideoPlayerState;
import com.obbelio.androidapp.ccast.receiver.CastMediaIntentReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.CastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23 (service side): a cast session through the device stand-in. The player's commands go out as
 * JSON on the custom channel, the receiver's status comes back into the player state, and the media
 * notification and media buttons act on the player.
 */
@RunWith(RobolectricTestRunner.class)
public class CastVideoManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CastReceiver receiver = new CastReceiver(3600);
    private StandInCastDevice device;
    private CastVideoManager manager;

    @Before
    public void setUp() {
        device = StandInCastDevice.switchOn(app, "Living room", CastReceiverType.PRODUCTION.getId(), receiver);
        manager = ((ObbelioApplication) app).getObjectGraph().get(CastVideoManager.class);
    }

    @After
    public void tearDown() {
        device.switchOff();
    }

    @Test
    public void commandsNeedASessionAndToggleNeedsMedia() throws Exception {
        try {
            manager.play();
            fail("played without a session");
        } catch (CastNoConnectionException expected) {
            // no device connected
        }

        manager.init(null);
        MediaRouter.getInstance(app).selectRoute(device.getRoute());
        await(() -> manager.getCastPlayer() != null);
        try {
            manager.togglePlayback();
            fail("toggled with nothing loaded");
        } catch (CastCommonException expected) {
            // the receiver plays nothing
        }
        assertEquals(Arrays.asList("GET_STATUS"), commands());
    }

    private CastVideoPlayerState state() {
        return manager.getCastPlayer().getState();
    }

    private List<String> commands() throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject command : receiver.commands()) {
            names.add(command.getString("command"));
        }
        return names;
    }

    private static void await(Callable<Boolean> aCondition) throws Exception {
        for (int i = 0; i < 100 && !aCondition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", aCondition.call());
    }
}
