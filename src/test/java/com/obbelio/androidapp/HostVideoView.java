package com.obbelio.androidapp;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;

/**
 * The device's VideoView in the host (the older player plays in one): as the platform's, it opens its
 * uri in a MediaPlayer, Robolectric's, which knows the stand-ins' media (Host.startBackend), starts it
 * once prepared and reports its position, length and end; Robolectric's own VideoView only keeps the
 * calls, so a video there never went on. Screens run with it through @Config(shadows = HostVideoView.class).
 */
@Implements(VideoView.class)
public class HostVideoView extends ShadowVideoView {
    private MediaPlayer player;
    private boolean prepared;
    private int seekWhenPrepared;

    @Implementation
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            getOnPreparedListener().onPrepared(mp);
            if (seekWhenPrepared > 0) mp.seekTo(seekWhenPrepared);
            if (getCurrentVideoState() == START) mp.start();
        });
        player.setOnCompletionListener(mp -> getOnCompletionListener().onCompletion(mp));
        player.setOnErrorListener((mp, what, extra) -> getOnErrorListener().onError(mp, what, extra));
        try {
            player.setDataSource(RuntimeEnvironment.getApplication(), uri);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Implementation
    protected void start() {
        super.start();
        if (prepared) player.start();
    }

    @Implementation
    protected void pause() {
        super.pause();
        if (prepared && player.isPlaying()) player.pause();
    }

    @Implementation
    protected void seekTo(int msec) {
        super.seekTo(msec);
        if (prepared) player.seekTo(msec);
        else seekWhenPrepared = msec;
    }

    @Implementation
    protected void stopPlayback() {
        super.stopPlayback();
        release();
    }

    @Implementation
    protected boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Implementation
    protected int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Implementation
    protected int getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    private void release() {
        if (player != null) player.release();
        player = null;
        prepared = false;
        seekWhenPrepared = 0;
    }
}
