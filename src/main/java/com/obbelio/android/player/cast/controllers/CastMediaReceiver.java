package com.obbelio.android.player.cast.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.obbelio.android.MyApplication;
import com.obbelio.android.player.cast.CastMediaManager;
import com.obbelio.android.player.cast.CastState;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;

/**
 * Hands the lock screen's and headset's media buttons and the cast notification's play/pause and
 * stop to the remote player. Play/pause acts only while a movie is loaded on the receiver; a
 * failure is logged.
 */
public class CastMediaReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = CastMediaReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        if (CastMediaActions.ACTION_TOGGLE_PLAYBACK.equals(action)) {
            togglePlayback();
        } else if (CastMediaActions.ACTION_STOP.equals(action)) {
            stop();
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only key-down events pass, so one press does not act twice.
            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) return;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    togglePlayback();
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    stop();
                    break;
            }
        }
    }

    private void togglePlayback() {
        CastMediaManager castManager = MyApplication.getCastManager();
        CastState castState = castManager.getCastState();
        if (castState == null || !(castState.isRemoteMoviePlaying() || castState.isRemoteMoviePaused())) return;
        try {
            castManager.togglePlayback();
        } catch (Exception e) {
            LogWrap.LOGE(LOG_TAG, "Failed to toggle the playback", e);
        }
    }

    private void stop() {
        try {
            MyApplication.getCastManager().stop();
        } catch (Exception e) {
            LogWrap.LOGE(LOG_TAG, "Failed to stop the remote player", e);
        }
    }
}
