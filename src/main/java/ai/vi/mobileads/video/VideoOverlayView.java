/*
 * Builds the video ad's overlay from the vi_video_overlay layout, puts a VideoTextureView into its
 * video frame and offers small package-level hooks through which VideoAdView feeds progress, skip
 * handling and the video path. Playback events of the texture view pass through playbackListener,
 * which keeps the last frame for interstitials and then forwards each event to the callback
 * VideoAdView registers. Only interstitials show the play button, which toggles playback through
 * the VideoAdView passed in.
 */
package ai.vi.mobileads.video;

import ai.vi.mobileads.R;
import ai.vi.mobileads.core.AdMediaContent;
import ai.vi.mobileads.core.AdType;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * The video ad's UI: the video, its progress bar, the skip control, the "learn more" action and,
 * for interstitials, a play/pause button that turns into replay over the last frame at the end.
 * VideoAdView drives it.
 */
public class VideoOverlayView extends FrameLayout {
    final AdType adType;
    final VideoTextureView videoPlayer;
    final View videoFrame;
    final ProgressBar progressBar;
    final TextView skipText;
    final CharSequence skipLabel;
    final String skipCountdownFormat;
    final View actionView;
    final ImageView playButton;
    final Drawable playingDrawable;
    final Drawable pausedDrawable;
    final Drawable completedDrawable;
    /**
     * Held weakly, so the overlay does not keep the listener alive; whoever sets it must hold its
     * own reference or it may be cleared.
     */
    WeakReference<View.OnClickListener> skipListenerRef;
    Bitmap endCardBitmap;
    /**
     * Held here because the video player keeps its listener only weakly.
     */
    VideoTextureView.VideoPlaybackListener videoViewCallback;
    /**
     * Every method forwards to videoViewCallback, which setViVideoViewCallback stores before this
     * listener is registered with the player.
     */
    private final VideoTextureView.VideoPlaybackListener playbackListener = new VideoTextureView.VideoPlaybackListener() {
        @Override
        public void onPlaybackCompleted() {
            // The last frame stays as the interstitial's end card.
            if (adType == AdType.INTERSTITIAL) {
                // The frame is taken before completion is forwarded, so the callback can already
                // use endCardBitmap.
                endCardBitmap = videoPlayer.getCurrentFrame();
            }
            videoViewCallback.onPlaybackCompleted();
        }

        @Override
        public void onRenderingStarted() {
            videoViewCallback.onRenderingStarted();
        }

        @Override
        public void onError(String reason) {
            videoViewCallback.onError(reason);
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            videoViewCallback.onPrepared(mediaPlayer);
        }

        @Override
        public void onVideoStateChange() {
            videoViewCallback.onVideoStateChange();
        }
    };

    public VideoOverlayView(Context context, AdMediaContent mediaContent, AdType adType, final VideoAdView adView) {
        super(context);
        this.adType = adType;
        // attachToRoot true makes the inflated views children of this overlay, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.vi_video_overlay, this, true);
        videoFrame = findViewById(R.id.vi_video_frame);
        progressBar = (ProgressBar) findViewById(R.id.vi_progress);
        skipText = (TextView) findViewById(R.id.vi_skip);
        actionView = findViewById(R.id.vi_action);
        playButton = (ImageView) findViewById(R.id.vi_play_button);
        skipLabel = context.getText(R.string.vi_skip);
        skipCountdownFormat = context.getString(R.string.vi_skip_countdown);
        // Pause icon while playing, play icon while paused, rotate icon as replay after
        // completion.
        playingDrawable = context.getResources().getDrawable(android.R.drawable.ic_media_pause);
        pausedDrawable = context.getResources().getDrawable(android.R.drawable.ic_media_play);
        completedDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_rotate);
        videoPlayer = new VideoTextureView(context);
        ((FrameLayout) videoFrame).addView(videoPlayer, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (adType == AdType.INTERSTITIAL) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle goes through VideoAdView, not the texture view, so pausing and
                    // resuming take its full path; the current playing state picks the direction.
                    if (videoPlayer.isPlaying()) {
                        adView.pause();
                    } else {
                        adView.resume();
                    }
                }
            });
        }
    }

    /**
     * True for an http or https url.
     */
    static boolean isValidUrl(String url) {
        return url != null && URLUtil.isNetworkUrl(url);
    }

    int getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    int getDuration() {
        return videoPlayer.getDuration();
    }

    void setProgress(int position) {
        progressBar.setProgress(position);
    }

    /**
     * Max and position share the unit of getDuration and getCurrentPosition, so a duration of
     * 30000 with position 15000 fills half the bar.
     */
    void setMaxProgress(int duration) {
        progressBar.setMax(duration);
    }

    void setOnSkipClickListener(View.OnClickListener listener) {
        skipListenerRef = new WeakReference<>(listener);
    }

    /**
     * The callback is stored before the listener is registered, so an event forwarded at once
     * already finds it set.
     */
    void setViVideoViewCallback(VideoTextureView.VideoPlaybackListener callback) {
        videoViewCallback = callback;
        videoPlayer.setViVideoViewCallback(playbackListener);
    }

    void setVideoPath(String path) {
        videoPlayer.setVideo(path);
    }
}
