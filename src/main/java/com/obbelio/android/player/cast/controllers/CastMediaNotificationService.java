/*
 * Keeps an ongoing notification in step with the remote cast player. onCreate registers a consumer
 * with the shared cast manager: ad or content status rebuilds the notification, an idle status
 * leaves foreground, and an application disconnect stops the service. onStartCommand handles the
 * toggle, stop and visibility intents, and mVisible decides whether a built notification is
 * promoted with startForeground. When artwork is missing or has changed, it is downloaded off the
 * main thread first, and the notification is built after the download ends.
 */
package com.obbelio.android.player.cast.controllers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.RemoteViews;

import com.obbelio.android.MyApplication;
import com.obbelio.android.fragments.moviedetails.MovieDetailsActivity;
import com.obbelio.android.player.cast.CastMediaManager;
import com.obbelio.android.player.cast.CastState;
import com.obbelio.android.player.cast.callback.CastApplicationConsumer;
import com.obbelio.android.player.cast.callback.CastApplicationConsumerImpl;
import com.obbelio.android.player.cast.data.CastAppState;
import com.obbelio.android.player.cast.data.CastMediaInfo;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;
import com.obbelio.androidapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class CastMediaNotificationService extends Service {

    public static final String LOG_TAG = CastMediaNotificationService.class.getSimpleName();
    private CastApplicationConsumer mApplicationConsumer;
    private CastMediaManager mCastMediaManager;
    /**
     * Used both as the notification id and as the request code for the content PendingIntent.
     */
    private static int NOTIFICATION_ID = 1;
    /**
     * Set only by the visibility intent; startForeground is called only while it is true.
     */
    private boolean mVisible;
    /**
     * The decoded artwork and, below, the URL it came from together let setupNotification skip the
     * download when the artwork URL is unchanged.
     */
    private Bitmap mVideoArtBitmap;
    private Notification mNotification;
    /**
     * Latest download; starting a new one cancels the previous one first.
     */
    private DecodeVideoArtBitmapTask mBitmapDecoderTask;
    private String mVideoArtUriPath;

    @Override
    public void onCreate() {
        super.onCreate();
        LogWrap.LOGD(LOG_TAG, "onCreate()");
        mCastMediaManager = MyApplication.getCastManager();
        // Attempts to restore a cast session when the manager is not connected, before listening
        // for its events.
        if (!mCastMediaManager.isConnected()){
            mCastMediaManager.reconnectSessionIfPossible(this,false);
        }
        mApplicationConsumer = new CastApplicationConsumerImpl() {

            @Override
            public void onApplicationDisconnected(int errorCode) {
                LogWrap.LOGD(LOG_TAG, "onApplicationDisconnected() was reached");
                stopSelf();
            }

            @Override
            public void onRemoteMediaPlayerStatusUpdated(CastState castState) {
                LogWrap.LOGD(LOG_TAG, "onRemoteMediaPlayerStatusUpdated()  reached with status: " + castState);
                // Ad and content states refresh the notification; IDLE leaves foreground, removing
                // the notification, and then falls into the empty default.
                switch (castState.getAppState()) {
                    case PLAYING_AD:
                    case PLAYING_CONTENT:
                        setupNotification(castState);
                        break;
                    case IDLE:{
                        stopForeground(true);
                    }
                    default:{}
                }
            }
        };
        mCastMediaManager.addAppCastConsumer(mApplicationConsumer);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogWrap.LOGD(LOG_TAG, "onStartCommand");
        if (intent != null) {
            String action = intent.getAction();
            if (CastMediaActions.ACTION_TOGGLE_PLAYBACK.equals(action)) {
                LogWrap.LOGD(LOG_TAG, "onStartCommand(): Action: ACTION_TOGGLE_PLAYBACK");
                togglePlayback();
            } else if (CastMediaActions.ACTION_STOP.equals(action)) {
                LogWrap.LOGD(LOG_TAG, "onStartCommand(): Action: ACTION_STOP");
                stopRemotePlayer();

            } else if (CastMediaActions.ACTION_NOTIFICATION_VISIBILITY.equals(action)) {
                // A missing extra counts as hidden.
                mVisible = intent.getBooleanExtra("visible", false);
                LogWrap.LOGD(LOG_TAG, "onStartCommand(): Action: ACTION_VISIBILITY " + mVisible);
                if (mVisible) {
                    setupNotification(mCastMediaManager.getCastState());
                } else {
                    stopForeground(true);
                }
            } else{
                LogWrap.LOGD(LOG_TAG, "onStartCommand(): Action: none");
            }
        } else {
            LogWrap.LOGD(LOG_TAG, "onStartCommand(): Intent was null");
        }
        // If the process is killed, START_REDELIVER_INTENT makes the system recreate the service
        // and deliver the last intent again.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        LogWrap.LOGD(LOG_TAG, "onDestroy was called");

        // Cancels the notification, then unregisters the consumer so no further status update
        // reaches this service.
        removeNotification();

        // unbind from cast notifications
        mCastMediaManager.removeAppCastConsumer(mApplicationConsumer);
    }

    /**
     * Downloads and decodes the artwork in the background, then builds and posts the notification
     * on the main thread.
     */
    private class DecodeVideoArtBitmapTask extends AsyncTask<String, Void, Void> {
        private String mPath;

        @Override
        protected Void doInBackground(String... info) {
            mPath = info[0];
            final String uriPath = mPath;
            if (uriPath != null && !uriPath.isEmpty()) {
                // Skips the network when the requested URL is already decoded.
                if (mVideoArtBitmap == null || !uriPath.equals(mVideoArtUriPath)) {
                    URL imgUrl = null;
                    InputStream in = null;
                    try {
                        imgUrl = new URL(Uri.parse(uriPath).toString());
                        in = imgUrl.openStream();
                        mVideoArtBitmap = BitmapFactory.decodeStream(in);
                        mVideoArtUriPath = uriPath;
                    } catch (MalformedURLException e) {
                        LogWrap.LOGE(LOG_TAG, "setIcon(): Failed to load the image with url: " + imgUrl + ", using the default one", e);
                        // A failed download clears the bitmap so build falls back to the
                        // placeholder image.
                        mVideoArtBitmap = null;
                    } catch (IOException e) {
                        LogWrap.LOGE(LOG_TAG, "setIcon(): Failed to load the image with url: " + imgUrl + ", using the default one", e);
                        mVideoArtBitmap = null;
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            } else {
                // An empty or null URL also clears the bitmap, which gives the placeholder.
                mVideoArtBitmap = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Reads the state again instead of reusing the one that started the download, so a
            // status that changed meanwhile is shown.
            build(mCastMediaManager.getCastState());
            if (mVisible && mNotification != null) {
                startForeground(NOTIFICATION_ID, mNotification);
            }
        }

    }

    private void removeNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    private void togglePlayback() {
        try {
            mCastMediaManager.togglePlayback();
        } catch (Exception e) {
            LogWrap.LOGE(LOG_TAG, "Failed to toggle the playback", e);
        }
    }

    private void stopRemotePlayer() {
        try {
            LogWrap.LOGD(LOG_TAG, "Calling stopRemotePlayer");
            mCastMediaManager.stop();
        } catch (Exception e) {
            LogWrap.LOGE(LOG_TAG, "Failed to stopRemotePlayer", e);
        }
        stopSelf();
    }

    private void setupNotification(CastState castState) {
        // A null or idle state builds nothing.
        if (castState != null && castState.getAppState() != CastAppState.IDLE) {
            CastMediaInfo castMediaInfo = castState.getRemoteMediaInformation();
            // Downloads when no bitmap is cached or the artwork URL changed, as for a new movie;
            // otherwise it builds straight away with the cached bitmap.
            if( mVideoArtBitmap == null || !castMediaInfo.getArtwork().equals(mVideoArtUriPath)) {
                if(mBitmapDecoderTask != null){
                    // cancel(false) lets a running download finish, but AsyncTask then skips its
                    // onPostExecute, so only the newest task posts the notification.
                    mBitmapDecoderTask.cancel(false);
                }
                mBitmapDecoderTask = new DecodeVideoArtBitmapTask();
                mBitmapDecoderTask.execute(castMediaInfo.getArtwork());
            } else {
                build(castState);
                if (mVisible && mNotification != null) {
                    startForeground(NOTIFICATION_ID, mNotification);
                }
            }
        }
    }

    /**
     * Sets mNotification to null for a null or idle state, which is why callers check it before
     * startForeground.
     */
    private void build(CastState castState) {
        if (castState != null && castState.getAppState() != CastAppState.IDLE) {
            CastMediaInfo castMediaInfo = castState.getRemoteMediaInformation();
            // The content intent opens the details screen with outdoor_start set. The task stack
            // adds MovieDetailsActivity's parent stack so that back leads up from it, and
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code.
            Intent intent = mCastMediaManager.getMDAIntent(this);
            intent.putExtra("outdoor_start", true);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(MovieDetailsActivity.class);
            stackBuilder.addNextIntent(intent);

            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            NOTIFICATION_ID,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

            final RemoteViews rv = new RemoteViews(getPackageName(), R.layout.cast_custom_notification);
            addPendingIntents(rv, castState);

            if (mVideoArtBitmap != null) {
                rv.setImageViewBitmap(R.id.iconView, mVideoArtBitmap);

            } else {
                rv.setImageViewResource(R.id.iconView, R.drawable.video_placeholder_200x200);
            }

            rv.setTextViewText(R.id.titleView, castMediaInfo.getTitle());
            String castingTo = "Casting to " + mCastMediaManager.getDeviceName();
            rv.setTextViewText(R.id.castDeviceTitleView, castingTo);

            // Ongoing and not auto-cancelled, so it cannot be swiped away; setOnlyAlertOnce keeps
            // the rebuild on each status update from alerting again.
            mNotification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContent(rv)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setWhen(0)
                    .setOnlyAlertOnce(true)
                    .build();
        } else {
            mNotification = null;
        }
    }

    /**
     * Both buttons send broadcasts limited to this package; they share request code 0 but differ
     * in action, so the system keeps them as separate PendingIntents.
     */
    private void addPendingIntents(RemoteViews rv, CastState state) {
        Intent playbackIntent = new Intent(CastMediaActions.ACTION_TOGGLE_PLAYBACK);
        playbackIntent.setPackage(getPackageName());
        PendingIntent playbackPendingIntent = PendingIntent.getBroadcast(this, 0, playbackIntent, 0);

        Intent stopIntent = new Intent(CastMediaActions.ACTION_STOP);
        stopIntent.setPackage(getPackageName());
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this, 0, stopIntent, 0);

        rv.setOnClickPendingIntent(R.id.playPauseView, playbackPendingIntent);
        rv.setOnClickPendingIntent(R.id.removeView, stopPendingIntent);

        // Buffering shows the loading view instead of the button; playing shows a pause icon and
        // paused a play icon; any other state also shows loading.
        if (state.isRemoteMovieBufferring()) {
            rv.setViewVisibility(R.id.playPauseView, View.GONE);
            rv.setViewVisibility(R.id.loadingView, View.VISIBLE);
        } else if (state.isRemoteMoviePlaying()) {
            rv.setViewVisibility(R.id.loadingView, View.GONE);
            rv.setViewVisibility(R.id.playPauseView, View.VISIBLE);
            rv.setImageViewResource(R.id.playPauseView, R.drawable.ic_av_pause);
        } else if (state.isRemoteMoviePaused()) {
            rv.setViewVisibility(R.id.loadingView, View.GONE);
            rv.setViewVisibility(R.id.playPauseView, View.VISIBLE);
            rv.setImageViewResource(R.id.playPauseView, R.drawable.ic_av_play);
        } else {
            rv.setViewVisibility(R.id.loadingView, View.VISIBLE);
            rv.setViewVisibility(R.id.playPauseView, View.GONE);
        }
    }
}
