/*
 * A route the user selects in the media router becomes a CastDevice. setDevice builds a
 * GoogleApiClient for it, onConnected launches the receiver application, and
 * onApplicationConnected creates the CastVideoPlayer that receives messages on the custom
 * namespace. State the player reports goes to every consumer and to the notification, which is
 * also redrawn whenever screen visibility changes. Player commands first pass checkConnectivity
 * and then need a player, so they throw until the application has connected. A failed connection
 * or launch, an unselected route or a remote disconnect all end in disconnectDevice, which clears
 * the client, player, device, session id and suspension flag together and then tells consumers.
 */
package com.obbelio.androidapp.ccast.manager;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ccast.manager.callbacks.VideoCastManagerListenerImpl;
import com.obbelio.androidapp.ccast.manager.exceptions.CastCommonException;
import com.obbelio.androidapp.ccast.manager.exceptions.CastDisconnectionException;
import com.obbelio.androidapp.ccast.manager.exceptions.CastNoConnectionException;
import com.obbelio.androidapp.ccast.player.CastRequest;
import com.obbelio.androidapp.ccast.player.CastVideoPlayer;
import com.obbelio.androidapp.ccast.player.CastVideoPlayerListener;
import com.obbelio.androidapp.ccast.player.CastVideoPlayerState;
import com.obbelio.androidapp.ccast.receiver.CastMediaIntentReceiver;
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils;
import com.obbelio.androidapp.ccast.widgets.CastPersistentControlFragment;
import com.obbelio.androidapp.ui.navigation.NavigationUtil;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The one cast session of the app: finds the devices that can run the receiver application, connects
 * to the one the user picks, launches the application there and sends the player's commands on its
 * custom channel. Consumers hear of every step on the main thread. While content plays remotely and no
 * screen of the app is visible, a notification offers play/pause and stop.
 */
public class CastVideoManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        CastUiVisibilityController.UiVisibilityListener {

    /**
     * Used both to register the player as the message receiver and to remove it on disconnect; the
     * receiver application has to use the same channel name for messages to arrive.
     */
    public static final String CAST_NAMESPACE = "urn:x-cast:com.obbelio.chromecast.crtlchannel";

    /**
     * Written once the tooltip has been shown and read back with false as the default, so a fresh
     * install reports it as not viewed.
     */
    private static final String PREF_KEY_TOOLTIP_VIEWED = "cast_tooltip_viewed";
    /**
     * Id of the channel created in updateNotification on Android O and later; the builder is given
     * it on every version.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "cast";
    /**
     * Step added per volume key press on the cast device's 0 to 1 volume scale: at 0.50, volume up
     * asks for 0.55.
     */
    private static final double VOLUME_INCREMENT = 0.05;

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final CastReceiverType mReceiverType;
    private final Gson mGson;
    private final MediaRouter mMediaRouter;
    private final MediaRouteSelector mMediaRouteSelector;
    /**
     * One callback object, so restart can remove exactly the registration it added before.
     */
    private final MediaRouterCallback mMediaRouterCallback = new MediaRouterCallback();
    private final MediaRouterController mMediaRouterController = new MediaRouterController();
    /**
     * Screens count themselves in here; the constructor subscribes this manager so the
     * notification follows visibility.
     */
    private final CastUiVisibilityController mUiVisibilityController = new CastUiVisibilityController();
    /**
     * Copy-on-write, so a consumer may add or remove itself while a notification loop runs over
     * the set; adding the same consumer twice keeps one entry.
     */
    private final Set<VideoCastManagerListenerImpl> mConsumers = new CopyOnWriteArraySet<>();
    private final AudioManager mAudioManager;
    /**
     * Registered with the audio manager once the receiver application connects and unregistered in
     * disconnectDevice along with the player.
     */
    private final ComponentName mMediaButtonReceiver;

    /**
     * Non-null from setDevice until disconnectDevice; being non-null alone does not mean
     * connected, isConnected also asks the client.
     */
    private GoogleApiClient mApiClient;
    private CastDevice mSelectedCastDevice;
    /**
     * Set only after the application launched and the message callback was registered; null before
     * that and after any teardown.
     */
    private CastVideoPlayer mCastPlayer;
    /**
     * Stored together with the player; disconnectDevice removes the message callback only while it
     * is set.
     */
    private String mSessionId;
    /**
     * Set on suspension and cleared when the client reconnects or the device is dropped; while
     * set, commands throw CastDisconnectionException and volume keys are not consumed.
     */
    private boolean mConnectionSuspended;
    private boolean mLocalPlayerActive;

    public CastVideoManager(Context aContext, SharedPreferences aPreferences, CastReceiverType aReceiverType, Gson aGson) {
        // The application context is kept instead of the caller's, so no screen passed in is held.
        mContext = aContext.getApplicationContext();
        mPreferences = aPreferences;
        mReceiverType = aReceiverType;
        mGson = aGson;
        mMediaRouter = MediaRouter.getInstance(mContext);
        // Only routes offering the control category for this receiver application id match; every
        // route check below uses this selector.
        mMediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(aReceiverType.getId()))
                .build();
        // From here on each change of screen visibility reaches onUiVisibilityChanged and redraws
        // the notification.
        mUiVisibilityController.addVisibilityListener(this);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMediaButtonReceiver = new ComponentName(mContext, CastMediaIntentReceiver.class);
    }

    /**
     * Starts looking for devices; the first screen calls it.
     */
    public void init(Activity aActivity) {
        mMediaRouterController.restart(aActivity);
    }

    //--------------------------------------- consumers

    /**
     * A null consumer (a screen's controller not made yet) is left out.
     */
    public void addVideoCastConsumer(VideoCastManagerListenerImpl aConsumer) {
        if (aConsumer != null) {
            mConsumers.add(aConsumer);
        }
    }

    public void removeVideoCastConsumer(VideoCastManagerListenerImpl aConsumer) {
        mConsumers.remove(aConsumer);
    }

    //--------------------------------------- connection

    /**
     * True while the phone is connected to a cast device.
     */
    public boolean isConnected() {
        // False before any device is chosen and after disconnectDevice, since both leave the
        // client null.
        return mApiClient != null && mApiClient.isConnected();
    }

    /**
     * Every player command calls this first; the absence of a launched application is caught
     * separately by getConnectedPlayer.
     */
    public void checkConnectivity() throws CastDisconnectionException, CastNoConnectionException {
        if (!isConnected()) {
            throw new CastNoConnectionException();
        }
        if (mConnectionSuspended) {
            throw new CastDisconnectionException();
        }
    }

    /**
     * The player of the running receiver application, or null while none runs.
     */
    public CastVideoPlayer getCastPlayer() {
        return mCastPlayer;
    }

    /**
     * Null while no device is selected; the notification text is built from this name.
     */
    public String getDeviceName() {
        return mSelectedCastDevice != null ? mSelectedCastDevice.getFriendlyName() : null;
    }

    /**
     * Null only tears down the current session; a new device first drops any current one, then
     * connects a fresh client whose outcome arrives in onConnected or onConnectionFailed.
     */
    private void setDevice(CastDevice aDevice) {
        if (aDevice == null) {
            disconnectDevice();
            return;
        }
        if (mSelectedCastDevice != null) {
            disconnectDevice();
        }
        mSelectedCastDevice = aDevice;
        // The listener fires when the receiver application stops on the device; consumers hear the
        // status code before the teardown below runs.
        Cast.CastOptions options = Cast.CastOptions.builder(aDevice, new Cast.Listener() {
            @Override
            public void onApplicationDisconnected(int aStatusCode) {
                Timber.d("onApplicationDisconnected: %d", aStatusCode);
                for (VideoCastManagerListenerImpl consumer : mConsumers) {
                    consumer.onApplicationDisconnected(aStatusCode);
                }
                setDevice(null);
                // Selecting the default route moves playback back to the phone; the resulting
                // unselect of the cast route calls setDevice(null) again, which then returns early
                // because the device is already null.
                mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
            }
        }).build();
        mApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(Cast.API, options)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Connecting is asynchronous, so nothing is launched until onConnected.
        mApiClient.connect();
    }

    /**
     * Returns at once without a device, so a second teardown in a row does not notify consumers
     * again.
     */
    private void disconnectDevice() {
        if (mSelectedCastDevice == null) {
            return;
        }
        Timber.d("disconnectDevice: %s", mSelectedCastDevice);
        if (mApiClient != null) {
            // The message callback is set only after the launch, which is also when the session id
            // is stored, so removal is tried only then and only over a live connection.
            if (mApiClient.isConnected() && mSessionId != null) {
                try {
                    Cast.CastApi.removeMessageReceivedCallbacks(mApiClient, CAST_NAMESPACE);
                } catch (IOException e) {
                    Timber.w("removeMessageReceivedCallbacks: [%s]", e.getMessage());
                }
            }
            mApiClient.disconnect();
            mApiClient = null;
        }
        // Media buttons were registered together with the player, so they are released with it and
        // the player is marked disconnected before it is dropped.
        if (mCastPlayer != null) {
            mAudioManager.unregisterMediaButtonEventReceiver(mMediaButtonReceiver);
            mCastPlayer.setConnected(false);
            mCastPlayer.clearCastState();
            mCastPlayer = null;
        }
        mSelectedCastDevice = null;
        mSessionId = null;
        mConnectionSuspended = false;
        // With the player gone, this cancels any notification that was showing.
        updateNotification();
        for (VideoCastManagerListenerImpl consumer : mConsumers) {
            consumer.onDeviceDisconnected();
        }
    }

    /**
     * After a suspension only recovery is reported and the method returns, so the already running
     * application is not launched a second time.
     */
    @Override
    public void onConnected(Bundle aHint) {
        Timber.d("onConnected, suspended before: %s", mConnectionSuspended);
        if (mConnectionSuspended) {
            mConnectionSuspended = false;
            for (VideoCastManagerListenerImpl consumer : mConsumers) {
                consumer.onConnectivityRecovered();
            }
            return;
        }
        for (VideoCastManagerListenerImpl consumer : mConsumers) {
            consumer.onConnected();
        }
        // On success the metadata, session id and launch flag are passed on; on failure the device
        // is dropped and the router falls back to the phone's route.
        Cast.CastApi.launchApplication(mApiClient, mReceiverType.getId())
                .setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {
                    @Override
                    public void onResult(Cast.ApplicationConnectionResult aResult) {
                        if (aResult.getStatus().isSuccess()) {
                            onApplicationConnected(aResult.getApplicationMetadata(), aResult.getSessionId(), aResult.getWasLaunched());
                        } else {
                            Timber.w("launchApplication failed: %s", aResult.getStatus());
                            setDevice(null);
                            mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
                        }
                    }
                });
    }

    private void onApplicationConnected(ApplicationMetadata aMetadata, String aSessionId, boolean aWasLaunched) {
        // The device may have been dropped while the launch was pending; then there is no client
        // to attach a player to.
        if (mApiClient == null) {
            return;
        }
        CastVideoPlayer player = new CastVideoPlayer(mGson);
        try {
            // If the player cannot be registered for messages, the session is torn down before the
            // player is stored, so getCastPlayer stays null.
            Cast.CastApi.setMessageReceivedCallbacks(mApiClient, CAST_NAMESPACE, player);
        } catch (IOException e) {
            Timber.w("setMessageReceivedCallbacks: [%s]", e.getMessage());
            setDevice(null);
            return;
        }
        player.setConnected(true);
        // Each state the player reports reaches consumers and may show, change or cancel the
        // notification.
        player.registerListener(new CastVideoPlayerListener() {
            @Override
            public void onStateUpdated(CastVideoPlayerState aState) {
                for (VideoCastManagerListenerImpl consumer : mConsumers) {
                    consumer.onPlayerState(aState);
                }
                updateNotification();
            }
        });
        // Stored only after its message callback is in place, so getConnectedPlayer only returns a
        // player that can hear the receiver's answers.
        mCastPlayer = player;
        mSessionId = aSessionId;
        // While the receiver application runs, the media buttons reach CastMediaIntentReceiver.
        mAudioManager.registerMediaButtonEventReceiver(mMediaButtonReceiver);
        for (VideoCastManagerListenerImpl consumer : mConsumers) {
            // Consumers hear of the launch before status is requested from the receiver.
            consumer.onApplicationConnected(aMetadata, aSessionId, aWasLaunched);
        }
        // The receiver answers with what it plays, if anything.
        player.requestStatus(mApiClient);
    }

    @Override
    public void onConnectionSuspended(int aCause) {
        Timber.d("onConnectionSuspended: %d", aCause);
        // Commands now throw CastDisconnectionException until onConnected clears this.
        mConnectionSuspended = true;
        for (VideoCastManagerListenerImpl consumer : mConsumers) {
            consumer.onConnectionSuspended(aCause);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult aResult) {
        Timber.w("onConnectionFailed: %s", aResult);
        // Also reached when the first connection attempt fails; handled like an application
        // disconnect, by dropping the device and resetting the route.
        setDevice(null);
        mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
    }

    //--------------------------------------- player commands

    public void loadVideo(CastRequest aCastRequest) throws CastDisconnectionException, CastNoConnectionException {
        // The load result arrives asynchronously and goes to every consumer, whether it succeeded
        // or not.
        checkConnectivity();
        getConnectedPlayer().load(mApiClient, aCastRequest).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status aStatus) {
                for (VideoCastManagerListenerImpl consumer : mConsumers) {
                    consumer.onMediaLoadResult(aStatus);
                }
            }
        });
    }

    public void play() throws CastDisconnectionException, CastNoConnectionException {
        checkConnectivity();
        getConnectedPlayer().play(mApiClient);
    }

    /**
     * Moves to the position and plays from there.
     */
    public void play(int aPositionMs) throws CastDisconnectionException, CastNoConnectionException {
        // seek runs the connectivity check, so a disconnection throws before any command is sent;
        // otherwise seek and play go out one after the other.
        seek(aPositionMs);
        getConnectedPlayer().play(mApiClient);
    }

    public void pause() throws CastDisconnectionException, CastNoConnectionException {
        checkConnectivity();
        getConnectedPlayer().pause(mApiClient);
    }

    public void stop() throws CastDisconnectionException, CastNoConnectionException {
        checkConnectivity();
        getConnectedPlayer().stop(mApiClient);
    }

    public void seek(int aPositionMs) throws CastDisconnectionException, CastNoConnectionException {
        checkConnectivity();
        // The player takes seconds and the conversion truncates: 90500 ms seeks to 90 s.
        getConnectedPlayer().seek(mApiClient, TimeUnit.MILLISECONDS.toSeconds(aPositionMs));
    }

    /**
     * Pauses a playing movie and plays a paused one; in any other state there is nothing to toggle.
     */
    public void togglePlayback() throws CastCommonException, CastDisconnectionException, CastNoConnectionException {
        checkConnectivity();
        // Connectivity is checked again inside pause and play, so a drop between these steps still
        // throws.
        CastVideoPlayerState state = getConnectedPlayer().getState();
        if (state.isRemoteMoviePlaying()) {
            pause();
        } else if (state.isRemoteMoviePaused()) {
            play();
        } else {
            // Any other state, such as idle, ends here and no command is sent.
            throw new CastCommonException("Nothing to toggle in " + state);
        }
    }

    public void changeLanguage(int aLanguageIdx) throws CastDisconnectionException, CastNoConnectionException {
        checkConnectivity();
        getConnectedPlayer().changeLanguage(mApiClient, aLanguageIdx);
    }

    /**
     * True while the receiver has media loaded (a movie playing or paused, or an ad playing).
     */
    public boolean isRemoteStreamLive() throws CastDisconnectionException, CastNoConnectionException {
        checkConnectivity();
        // Reads the player's current state, so the answer is only as fresh as the last status the
        // receiver sent.
        return !getConnectedPlayer().getState().isRemotePlayerIdle();
    }

    public int getMediaPosition() throws CastDisconnectionException, CastNoConnectionException {
        checkConnectivity();
        // The state holds positions and durations as longs; safeLongToInt turns them into the ints
        // these getters return.
        return ChromeCastUtils.safeLongToInt(getConnectedPlayer().getState().getRemoteMediaPosition());
    }

    public int getMediaDuration() throws CastDisconnectionException, CastNoConnectionException {
        checkConnectivity();
        return ChromeCastUtils.safeLongToInt(getConnectedPlayer().getState().getRemoteMediaDuration());
    }

    public int getAdPosition() throws CastDisconnectionException, CastNoConnectionException {
        checkConnectivity();
        return ChromeCastUtils.safeLongToInt(getConnectedPlayer().getState().getRemoteAdPosition());
    }

    public int getAdDuration() throws CastDisconnectionException, CastNoConnectionException {
        checkConnectivity();
        return ChromeCastUtils.safeLongToInt(getConnectedPlayer().getState().getRemoteAdDuration());
    }

    /**
     * Being connected does not mean a player exists: between onConnected and the launch result,
     * commands fail here.
     */
    private CastVideoPlayer getConnectedPlayer() throws CastNoConnectionException {
        if (mCastPlayer == null) {
            throw new CastNoConnectionException("The receiver application is not running");
        }
        return mCastPlayer;
    }

    /**
     * Volume keys set the device volume while connected; other keys are left to the caller.
     */
    public boolean onDispatchVolumeKeyEvent(KeyEvent aEvent) {
        // Not consumed while disconnected or suspended, so the phone's own volume handling gets
        // the key.
        if (!isConnected() || mConnectionSuspended) {
            return false;
        }
        double increment;
        switch (aEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                increment = VOLUME_INCREMENT;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                increment = -VOLUME_INCREMENT;
                break;
            default:
                return false;
        }
        // Only key down changes the volume, yet key up of a volume key is also reported handled,
        // so both halves of the press stay with the cast device.
        if (aEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Reads the device's current level and adds the step, so volume down at 0.30 asks
                // for 0.25; failures are only logged and the key still counts as handled.
                Cast.CastApi.setVolume(mApiClient, Cast.CastApi.getVolume(mApiClient) + increment);
            } catch (IOException | IllegalStateException e) {
                Timber.w("Failed to change the volume: [%s]", e.getMessage());
            }
        }
        return true;
    }

    /**
     * Opens the screen of what the receiver plays.
     */
    public void onTargetActivityInvoked(Context aContext) throws CastDisconnectionException, CastNoConnectionException {
        checkConnectivity();
        // The asset comes from the receiver's last reported status; without one nothing is opened.
        VideoAsset asset = getConnectedPlayer().getState().getResponseStatus().getVideoAsset();
        if (asset != null) {
            Intent intent = NavigationUtil.getContentNavIntent(aContext, asset.getOriginId(), asset.getContentType(), asset.getTitle());
            // Starting an activity from a context that is not an activity requires a new task.
            if (!(aContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            aContext.startActivity(intent);
        }
    }

    /**
     * Shows the message to the user as a toast besides logging it with the status code.
     */
    public void notifyError(int aResId, int aStatusCode) {
        Timber.w("Cast error %d: %s", aStatusCode, mContext.getString(aResId));
        ChromeCastUtils.showToast(mContext, aResId);
    }

    //--------------------------------------- local player, UI and tooltip

    /**
     * While the local player plays, the persistent cast controls stay hidden.
     */
    public void setLocalPlayerActive(boolean aActive) {
        // Stored for later reads through getLocalPlayerActive; of the consumers, only the
        // persistent control ones are told now.
        mLocalPlayerActive = aActive;
        for (VideoCastManagerListenerImpl consumer : mConsumers) {
            if (consumer instanceof CastPersistentControlFragment.LocalVideoCastConsumer) {
                ((CastPersistentControlFragment.LocalVideoCastConsumer) consumer).setLocalPlayerActive(aActive);
            }
        }
    }

    public boolean getLocalPlayerActive() {
        return mLocalPlayerActive;
    }

    public CastUiVisibilityController getUiVisibilityController() {
        return mUiVisibilityController;
    }

    public MediaRouterController getMediaRouterController() {
        return mMediaRouterController;
    }

    public void setTooltipHasBeenViewed() {
        // apply writes to disk asynchronously, but isTooltipViewed sees the new value at once.
        mPreferences.edit().putBoolean(PREF_KEY_TOOLTIP_VIEWED, true).apply();
    }

    public boolean isTooltipViewed() {
        return mPreferences.getBoolean(PREF_KEY_TOOLTIP_VIEWED, false);
    }

    @Override
    public void onUiVisibilityChanged(boolean aIsVisible) {
        updateNotification();
    }

    //--------------------------------------- notification

    /**
     * Shown while the receiver has media loaded and no screen of the app is visible.
     */
    private void updateNotification() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        CastVideoPlayer player = mCastPlayer;
        // Cancelled with no player, a visible screen or nothing loaded; a paused movie with the
        // app in the background still keeps a notification, which the user can dismiss because
        // only a playing movie makes it ongoing.
        if (player == null || mUiVisibilityController.isUiVisible() || player.getState().isRemotePlayerIdle()) {
            notificationManager.cancel(R.id.cast_notification_id);
            return;
        }
        // Channels exist only from Android O on; the channel is created again with the same id on
        // every update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    mContext.getString(R.string.ccl_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        CastVideoPlayerState state = player.getState();
        VideoAsset asset = state.getResponseStatus().getVideoAsset();
        boolean playing = state.isRemoteMoviePlaying();
        // A playing movie offers pause, anything else play; both labels send the same toggle
        // action to CastMediaIntentReceiver.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.cast_ic_notification_on)
                .setContentTitle(asset != null ? asset.getTitle() : null)
                .setContentText(mContext.getString(R.string.cast_notification_connected_message, getDeviceName()))
                .setOngoing(playing)
                .addAction(playing ? R.drawable.ccl_control_pause : R.drawable.ccl_control_play,
                        mContext.getString(playing ? R.string.ccl_pause : R.string.ccl_play),
                        getReceiverIntent(CastMediaIntentReceiver.ACTION_TOGGLE_PLAYBACK))
                .addAction(R.drawable.ccl_control_stop, mContext.getString(R.string.ccl_stop),
                        getReceiverIntent(CastMediaIntentReceiver.ACTION_STOP));
        notificationManager.notify(R.id.cast_notification_id, builder.build());
    }

    private PendingIntent getReceiverIntent(String aAction) {
        Intent intent = new Intent(aAction).setClass(mContext, CastMediaIntentReceiver.class);
        // FLAG_IMMUTABLE is used from Android M on; both actions share request code 0 but differ
        // by action, so each keeps its own pending intent, and FLAG_UPDATE_CURRENT reuses it
        // across updates.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        return PendingIntent.getBroadcast(mContext, 0, intent, flags);
    }

    //--------------------------------------- device discovery

    /**
     * Looks for the devices that can run the receiver application and ties the cast menu item to them.
     */
    public class MediaRouterController {

        public void restart(Activity aActivity) {
            // Removing first keeps a single registration however often this runs; active scanning
            // makes the router probe for devices instead of waiting passively.
            mMediaRouter.removeCallback(mMediaRouterCallback);
            mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        }

        public void registerMediaRouterButton(Activity aActivity, MenuItem aMenuItem) {
            // A menu item without a MediaRouteActionProvider is left unwired, but discovery is
            // still restarted.
            MediaRouteActionProvider provider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(aMenuItem);
            if (provider != null) {
                provider.setRouteSelector(mMediaRouteSelector);
            }
            restart(aActivity);
        }

        public boolean isAnyRouteAvailable() {
            // Ignores the phone's own route, so only matching cast devices count.
            return mMediaRouter.isRouteAvailable(mMediaRouteSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE);
        }
    }

    private class MediaRouterCallback extends MediaRouter.Callback {

        @Override
        public void onRouteAdded(MediaRouter aRouter, MediaRouter.RouteInfo aRoute) {
            // The phone's own route and routes of other receiver applications are ignored.
            if (aRoute.isDefault() || !aRoute.matchesSelector(mMediaRouteSelector)) {
                return;
            }
            for (VideoCastManagerListenerImpl consumer : mConsumers) {
                consumer.onCastDeviceDetected(aRoute);
                consumer.onRouteAvailability(true);
            }
        }

        @Override
        public void onRouteRemoved(MediaRouter aRouter, MediaRouter.RouteInfo aRoute) {
            // Recomputed instead of assumed false, because other matching devices may still be
            // around.
            boolean available = mMediaRouterController.isAnyRouteAvailable();
            for (VideoCastManagerListenerImpl consumer : mConsumers) {
                consumer.onRouteAvailability(available);
            }
        }

        @Override
        public void onRouteSelected(MediaRouter aRouter, MediaRouter.RouteInfo aRoute) {
            if (!aRoute.isDefault() && aRoute.matchesSelector(mMediaRouteSelector)) {
                // The CastDevice travels in the route's extras; selecting it starts the connection
                // through setDevice.
                setDevice(CastDevice.getFromBundle(aRoute.getExtras()));
            }
        }

        @Override
        public void onRouteUnselected(MediaRouter aRouter, MediaRouter.RouteInfo aRoute) {
            if (!aRoute.isDefault() && aRoute.matchesSelector(mMediaRouteSelector)) {
                // Leaving a matching cast route tears the session down; unselecting the default
                // route does nothing here.
                setDevice(null);
            }
        }
    }
}
