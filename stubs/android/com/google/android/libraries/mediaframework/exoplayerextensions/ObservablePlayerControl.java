/*
 * Stand-in for Google Media Framework's exoplayerextensions.ObservablePlayerControl: the
 * MediaPlayerControl of an ExoplayerWrapper that tells its callbacks when playback starts or pauses.
 */
package com.google.android.libraries.mediaframework.exoplayerextensions;

import android.widget.MediaController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each control call is passed to the wrapper. start and pause also notify every callback after
 * that call, and isPlaying comes from the play-when-ready flag and the ended state, not from the
 * MediaPlayer.
 */
public class ObservablePlayerControl implements MediaController.MediaPlayerControl {

    private final ExoplayerWrapper exoplayerWrapper;
    private final List<PlayerControlCallback> callbacks = new CopyOnWriteArrayList<>();

    public ObservablePlayerControl(ExoplayerWrapper exoplayerWrapper) {
        this.exoplayerWrapper = exoplayerWrapper;
    }

    public void addCallback(PlayerControlCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(PlayerControlCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void start() {
        exoplayerWrapper.setPlayWhenReady(true);
        for (PlayerControlCallback callback : callbacks) {
            callback.onPlay();
        }
    }

    @Override
    public void pause() {
        exoplayerWrapper.setPlayWhenReady(false);
        for (PlayerControlCallback callback : callbacks) {
            callback.onPause();
        }
    }

    @Override
    public int getDuration() {
        return (int) exoplayerWrapper.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (int) exoplayerWrapper.getCurrentPosition();
    }

    @Override
    public void seekTo(int timeMillis) {
        exoplayerWrapper.seekTo(timeMillis);
    }

    @Override
    public boolean isPlaying() {
        return exoplayerWrapper.getPlayWhenReady()
                && exoplayerWrapper.getPlaybackState() != ExoplayerWrapper.STATE_ENDED;
    }

    @Override
    public int getBufferPercentage() {
        return exoplayerWrapper.getBufferedPercentage();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
