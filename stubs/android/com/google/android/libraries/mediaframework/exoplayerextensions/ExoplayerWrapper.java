/*
 * Stand-in for Google Media Framework's exoplayerextensions.ExoplayerWrapper, which drove ExoPlayer
 * r1; neither is served by a registry. This one plays the video's stream with the platform's
 * android.media.MediaPlayer and reports the ExoPlayer r1 playback states (idle, preparing,
 * buffering, ready, ended) to its listeners. A video with no address has nothing to prepare and
 * stays idle.
 */
package com.google.android.libraries.mediaframework.exoplayerextensions;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Playback states are driven by the MediaPlayer callbacks: preparing, then ready, buffering and
 * ready again around stalls, then ended. A seek made before preparation is held and applied once
 * the player is prepared.
 */
public class ExoplayerWrapper {

    public static final int STATE_IDLE = ExoPlayer.STATE_IDLE;
    public static final int STATE_PREPARING = ExoPlayer.STATE_PREPARING;
    public static final int STATE_BUFFERING = ExoPlayer.STATE_BUFFERING;
    public static final int STATE_READY = ExoPlayer.STATE_READY;
    public static final int STATE_ENDED = ExoPlayer.STATE_ENDED;

    /**
     * Renderer indexes of setSelectedTrack.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;

    public interface PlaybackListener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    private final Video video;
    private final List<PlaybackListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean prepared;
    private int bufferedPercentage;
    private int pendingSeekMs = -1;

    public ExoplayerWrapper(Video video) {
        this.video = video;
    }

    public void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    public void prepare() {
        if (mediaPlayer != null || video == null || TextUtils.isEmpty(video.getUrl())) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingSeekMs >= 0) {
                mp.seekTo(pendingSeekMs);
                pendingSeekMs = -1;
            }
            if (playWhenReady) {
                mp.start();
            }
            setPlaybackState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> setPlaybackState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            reportError(new Exception("MediaPlayer error " + what + ", " + extra));
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setPlaybackState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setPlaybackState(STATE_READY);
            }
            return false;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferedPercentage = percent);
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (PlaybackListener listener : listeners) {
                // Rotation and pixel ratio are always 0 and 1 in this stub, whatever the stream
                // holds, whereas ExoPlayer reports the stream's own values.
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
        try {
            mediaPlayer.setDataSource(video.getUrl());
            setPlaybackState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(e);
        }
    }

    /**
     * A surface set before prepare() has created the MediaPlayer is dropped in this stub;
     * ExoPlayer keeps it and applies it later.
     */
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && prepared) {
            if (playWhenReady) {
                if (playbackState == STATE_ENDED) {
                    mediaPlayer.seekTo(0);
                    setPlaybackState(STATE_READY);
                }
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (PlaybackListener listener : listeners) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(int positionMs) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(positionMs);
            if (playbackState == STATE_ENDED) {
                setPlaybackState(STATE_READY);
            }
        } else {
            pendingSeekMs = positionMs;
        }
    }

    public long getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingSeekMs >= 0 ? pendingSeekMs : 0;
    }

    public long getDuration() {
        return mediaPlayer != null && prepared ? Math.max(0, mediaPlayer.getDuration()) : 0;
    }

    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    /**
     * Index -1 switches the renderer off; the audio renderer is then muted. Any other index switches
     * it back on.
     */
    public void setSelectedTrack(int type, int index) {
        // Only the audio type has an effect in this stub: index -1 for the video type is ignored,
        // whereas ExoPlayer switches the video renderer off.
        if (mediaPlayer != null && type == TYPE_AUDIO) {
            float volume = index < 0 ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            for (PlaybackListener listener : listeners) {
                listener.onStateChanged(playWhenReady, state);
            }
        }
    }

    private void reportError(Exception e) {
        for (PlaybackListener listener : listeners) {
            listener.onError(e);
        }
    }
}
