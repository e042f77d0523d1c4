/*
 * Plays one video URI through MediaPlayer onto this TextureView's surface and reports milestones
 * to a weakly held listener. A player needs two inputs that can arrive in either order, the
 * surface texture and the URI. openVideo is called when each arrives and builds a player only once
 * both exist. Two int fields drive playback: playbackState records what the player has reached,
 * and targetState records what callers asked for. That lets a start or pause issued before
 * preparation finishes take effect in onPrepared. start, pause, resume, seekTo and the position
 * queries are synchronized on the view.
 */
package ai.vi.mobileads.video;

import ai.vi.mobileads.device.ViLog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;

import java.lang.ref.WeakReference;

public class VideoTextureView extends TextureView implements VideoPlayer {
    private static final String LOG_TAG = VideoTextureView.class.getSimpleName();
    /**
     * Stays 0 until the first player is created; that player's session id is then kept and reused
     * for every later player of this view.
     */
    private int audioSessionId;
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public final void onCompletion(MediaPlayer mediaPlayer) {
            // At the end of playback the screen may sleep again, and both states become 5, which
            // isPlayable still accepts, so position queries keep answering.
            VideoTextureView.this.setKeepScreenOn(false);
            VideoTextureView.this.playbackState = 5;
            VideoTextureView.this.targetState = 5;
            VideoPlaybackListener videoPlaybackListener = VideoTextureView.this.listenerRef.get();
            if (videoPlaybackListener != null) {
                videoPlaybackListener.onPlaybackCompleted();
            }
        }
    };
    private int currentPosition;
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Only the first error is reported; further errors while playbackState is already -1
            // are dropped.
            if (VideoTextureView.this.playbackState != -1) {
                VideoTextureView.this.playbackState = -1;
                VideoTextureView.this.targetState = -1;
                // Known MediaPlayer error codes map to a fixed text, and any other code, such as
                // what = 42, yields "Media player error type : 42".
                String message = what != MediaPlayer.MEDIA_ERROR_UNKNOWN ? what != MediaPlayer.MEDIA_ERROR_SERVER_DIED ? what != MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ? what != MediaPlayer.MEDIA_ERROR_UNSUPPORTED ? what != MediaPlayer.MEDIA_ERROR_MALFORMED ? what != MediaPlayer.MEDIA_ERROR_IO ? what != MediaPlayer.MEDIA_ERROR_TIMED_OUT ? "Media player error type : " + what : "Some operation takes too long to complete, usually more than 3-5 seconds" : "File or network related operation errors" : "Bitstream is not conforming to the related coding standard or file spec" : "Bitstream is conforming to the related coding standard or file spec, but the media framework does not support the feature" : "The video is streamed and its container is not valid for progressive playback i.e the video's index (e.g moov atom) is not at the start of the file" : "Media server died. In this case, the application must release the MediaPlayer object and instantiate a new one" : "Unspecified media player error";
                ViLog.logErrorFormat("Error : %s", message);
                VideoPlaybackListener videoPlaybackListener = VideoTextureView.this.listenerRef.get();
                if (videoPlaybackListener != null) {
                    videoPlaybackListener.onError(message);
                }
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };
    /**
     * Set in onPrepared only when both dimensions are positive. It switches onMeasure from the
     * 16:9 fallback to the video's own ratio and is never cleared.
     */
    private boolean hasVideoSize;
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            VideoPlaybackListener videoPlaybackListener = VideoTextureView.this.listenerRef.get();
            // Mute is reapplied and rendering start is
            // reported once per view, since renderStarted is never reset. If no listener exists at
            // that moment, nothing is marked.
            if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what && videoPlaybackListener != null && !VideoTextureView.this.renderStarted) {
                VideoTextureView.this.setMuted(VideoTextureView.this.muted);
                VideoTextureView.this.renderStarted = true;
                videoPlaybackListener.onRenderingStarted();
            }
            return true;
        }
    };
    /**
     * Weak, so this view does not keep the listener alive; each callback re-reads it and skips
     * notifying once it is gone.
     */
    private WeakReference<VideoPlaybackListener> listenerRef;
    private MediaPlayer mediaPlayer = null;
    private boolean muted = false;
    /**
     * Never reset, so the listener hears onPrepared once per view, even after openVideo rebuilds
     * the player when the surface returns.
     */
    private boolean notifiedPrepared;
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public final void onPrepared(MediaPlayer mediaPlayer) {
            VideoTextureView.this.videoHeight = mediaPlayer.getVideoHeight();
            VideoTextureView.this.videoWidth = mediaPlayer.getVideoWidth();
            // Reapplies the stored mute flag, because a setMuted made before the player existed
            // only stored it.
            VideoTextureView.this.setMuted(VideoTextureView.this.muted);
            if (VideoTextureView.this.videoHeight > 0 && VideoTextureView.this.videoWidth > 0) {
                VideoTextureView.this.hasVideoSize = true;
            }
            VideoTextureView.this.playbackState = 2;
            // Restores the position saved by pause on the new player; 0 skips the seek.
            if (VideoTextureView.this.currentPosition != 0) {
                VideoTextureView.this.seekTo(VideoTextureView.this.currentPosition);
            }
            VideoPlaybackListener videoPlaybackListener = VideoTextureView.this.listenerRef.get();
            if (videoPlaybackListener != null && !VideoTextureView.this.notifiedPrepared) {
                VideoTextureView.this.notifiedPrepared = true;
                videoPlaybackListener.onPrepared(mediaPlayer);
            }
            // Starts only if start was the last request; a later pause sets targetState to 4 and
            // leaves the player prepared but idle.
            if (VideoTextureView.this.targetState == 3) {
                VideoTextureView.this.start();
                // Before API 19 no info listener is set, so rendering start is reported here
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && videoPlaybackListener != null && !VideoTextureView.this.renderStarted) {
                    VideoTextureView.this.renderStarted = true;
                    videoPlaybackListener.onRenderingStarted();
                }
            }
        }
    };
    /**
     * -1 after an error, 0 with no player, 1 once prepareAsync is issued, 2 when prepared, 3 after
     * start, 4 after pause and 5 at completion; isPlayable accepts 2 through 5.
     */
    private int playbackState = 0;
    private boolean renderStarted;
    /**
     * The last request: 3 from start, 4 from pause, 5 at completion, -1 on error, and 0 initially
     * or after release(true).
     */
    private int targetState = 0;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            VideoTextureView.this.surfaceTexture = surfaceTexture;
            // Whichever arrives last, the texture or the URI, triggers the actual open.
            VideoTextureView.this.openVideo();
        }

        public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            VideoTextureView.this.surfaceTexture = null;
            // With the surface gone, the player is released and targetState cleared; returning
            // true lets the TextureView release the texture itself.
            VideoTextureView.this.release(true);
            return true;
        }

        public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            // A resize to a positive size restarts playback only if start was requested, and start
            // still does nothing before preparation.
            boolean playRequested = VideoTextureView.this.targetState == 3;
            boolean hasSize = width > 0 && height > 0;
            if (VideoTextureView.this.mediaPlayer != null && playRequested && hasSize) {
                VideoTextureView.this.start();
            }
        }

        public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            VideoTextureView.this.surfaceTexture = surfaceTexture;
        }
    };
    int videoHeight;
    private Uri videoUri;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            VideoTextureView.this.videoWidth = width;
            VideoTextureView.this.videoHeight = height;
            // requestLayout re-runs onMeasure with the new dimensions.
            VideoTextureView.this.requestLayout();
        }
    };

    int videoWidth;

    /**
     * Receives playback milestones; onPrepared and onRenderingStarted each reach it at most once
     * per view.
     */
    public interface VideoPlaybackListener {
        void onPlaybackCompleted();

        void onRenderingStarted();

        void onError(String message);

        void onPrepared(MediaPlayer mediaPlayer);

        void onVideoStateChange();
    }

    public VideoTextureView(Context context) {
        super(context);
        // The surface listener is registered first so that openVideo can run as soon as the
        // texture becomes available.
        setSurfaceTextureListener(this.surfaceTextureListener);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        this.playbackState = 0;
        this.targetState = 0;
    }

    /**
     * Returns and waits when either the texture or the URI is missing. An existing player is
     * released with targetState kept, so an earlier start still fires from onPrepared.
     */
    private void openVideo() {
        if (this.surfaceTexture != null && this.videoUri != null) {
            try {
                release(false);
                this.mediaPlayer = new MediaPlayer();
                int i = this.audioSessionId;
                if (i != 0) {
                    this.mediaPlayer.setAudioSessionId(i);
                } else {
                    this.audioSessionId = this.mediaPlayer.getAudioSessionId();
                }
                this.mediaPlayer.setOnPreparedListener(this.preparedListener);
                this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
                this.mediaPlayer.setOnCompletionListener(this.completionListener);
                this.mediaPlayer.setOnErrorListener(this.errorListener);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    this.mediaPlayer.setOnInfoListener(this.infoListener);
                }
                this.mediaPlayer.setDataSource(getContext(), this.videoUri);
                this.surface = new Surface(this.surfaceTexture);
                this.mediaPlayer.setSurface(this.surface);
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                // Preparation is asynchronous: state 1 lasts until onPrepared sets 2, and until
                // then start, seekTo and the position queries do nothing.
                this.mediaPlayer.prepareAsync();
                this.playbackState = 1;
            } catch (Throwable th) {
                // A failure while building the player goes through the error listener: state -1,
                // and the listener gets "Unspecified media player error".
                this.errorListener.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * clearTargetState true also clears targetState, while openVideo passes false to keep it. Nothing changes
     * when no player exists.
     */
    private synchronized void release(boolean clearTargetState) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            // The Surface made in openVideo is released here, while the SurfaceTexture itself
            // stays with the view.
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
            this.playbackState = 0;
            if (clearTargetState) {
                this.targetState = 0;
            }
        }
    }

    private boolean isPlayable() {
        int i;
        // No player, an error, no player yet or a preparation still running (-1, 0, 1) all count
        // as not playable.
        return (this.mediaPlayer == null || (i = this.playbackState) == -1 || i == 0 || i == 1) ? false : true;
    }

    private void setVideoURI(Uri uri) {
        // If the texture is not available yet, nothing opens until onSurfaceTextureAvailable.
        this.videoUri = uri;
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public final void reset() {
        // Only hides the view; the player keeps its state.
        setVisibility(GONE);
    }

    @Override
    public Bitmap getCurrentFrame() {
        return getBitmap();
    }

    @Override
    public synchronized int getCurrentPosition() {
        // Returns -1 until the player is prepared or after an error.
        return isPlayable() ? this.mediaPlayer.getCurrentPosition() : -1;
    }

    @Override
    public synchronized int getDuration() {
        return isPlayable() ? this.mediaPlayer.getDuration() : -1;
    }

    @Override
    public final boolean isMuted() {
        return this.muted;
    }

    @Override
    public final synchronized boolean isPlaying() {
        return isPlayable() && this.mediaPlayer.isPlaying();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.hasVideoSize) {
            // Compares ratios by cross-multiplying. A 1920x1080 video in a 1080x1080 space gives
            // 1920*1080 > 1080*1080, so the height becomes 1080*1080/1920 = 607.
            if (this.videoWidth * height > this.videoHeight * width) {
                height = (this.videoHeight * width) / this.videoWidth;
            } else if (this.videoWidth * height < this.videoHeight * width) {
                width = (this.videoWidth * height) / this.videoHeight;
            }
        } else if (height > width) {
            // Without a known size a 16:9 box is used, dividing before multiplying: width 1080
            // gives height (1080/16)*9 = 67*9 = 603.
            height = (width / 16) * 9;
        } else {
            // Height 1080 gives width (1080/9)*16 = 1920.
            width = (height / 9) * 16;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public final synchronized void pause() {
        // The position is saved only while actually playing, so onPrepared can seek back to it
        // after a rebuild.
        if (isPlayable() && this.mediaPlayer.isPlaying()) {
            this.currentPosition = getCurrentPosition();
            this.mediaPlayer.pause();
            this.playbackState = 4;
            setKeepScreenOn(false);
        }
        // Set even when nothing is playing, so a preparation still running does not auto-start.
        this.targetState = 4;
    }

    @Override
    public final synchronized void resume() {
        this.currentPosition = this.currentPosition;
        // Resuming is just start; a player rebuilt after losing the surface first seeks to the
        // saved position in onPrepared.
        start();
    }

    public final synchronized void seekTo(int msec) {
        // Ignored before preparation, and no position is kept for later.
        if (isPlayable()) {
            this.mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void setMuted(boolean mute) {
        // The preference is always stored; it is applied to the player only while one exists.
        this.muted = mute;
        if (this.mediaPlayer == null) {
            return;
        }
        if (mute) {
            this.mediaPlayer.setVolume(0.0f, 0.0f);
            this.muted = true;
            return;
        }
        this.mediaPlayer.setVolume(1.0f, 1.0f);
        this.muted = false;
    }

    @Override
    public void setViVideoViewCallback(VideoPlaybackListener videoPlaybackListener) {
        // Only a weak reference is kept, so callbacks arrive only while the caller itself holds
        // the listener.
        this.listenerRef = new WeakReference<>(videoPlaybackListener);
    }

    public void setVideo(Uri uri) {
        setVideoURI(uri);
    }

    @Override
    public void setVideo(String videoUrl) {
        setVideo(Uri.parse(videoUrl));
    }

    @Override
    public final synchronized void start() {
        if (isPlayable()) {
            this.mediaPlayer.start();
            setKeepScreenOn(true);
            this.playbackState = 3;
        }
        // Set even when the player is not ready, so onPrepared or a surface resize starts playback
        // later.
        this.targetState = 3;
    }
}
