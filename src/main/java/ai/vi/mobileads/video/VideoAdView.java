/*
 * Shows a video ad inside a ViAdView container and reports its lifecycle. attachView builds a
 * VideoOverlayView, wires the click-through, skip and player callbacks, and starts playback; the
 * callbacks forward to AbstractAd's notify methods, and an EventTracker built from the item's
 * tracking data is registered through setListener. While the ad plays, a runnable on a main-looper
 * Handler reposts itself every 50 ms to update the progress bar and skip control. attachView must
 * run first, since it creates the handler and overlay that the other methods use. Once release()
 * sets released, the guarded methods return without touching the cleared overlay.
 */
package ai.vi.mobileads.video;

import ai.vi.mobileads.api.ViAdView;
import ai.vi.mobileads.core.AbstractAd;
import ai.vi.mobileads.core.AdItem;
import ai.vi.mobileads.core.AdType;
import ai.vi.mobileads.core.TrackingEvent;
import ai.vi.mobileads.device.DisplayUtils;
import ai.vi.mobileads.device.ViLog;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;
import java.util.Locale;

public class VideoAdView extends AbstractAd {
    static final String LOG_TAG = VideoAdView.class.getSimpleName();

    /**
     * Created in attachView on the main looper, so the progress runnable updates views on the UI
     * thread; it is null until then, which release() checks.
     */
    private Handler handler;

    VideoOverlayView view;

    /**
     * True when the skip control may be offered from the first tick; also set once playback
     * completes.
     */
    boolean skippable = false;
    /**
     * Set by release(); pause, resume, stop and the view helpers return early once it is set.
     */
    boolean released = false;

    /**
     * Bound to the overlay's skip control on each progress tick; it hides playback before
     * notifying the skip.
     */
    View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            stopPlayback();
            VideoAdView.super.notifyAdSkipped();
        }
    };
    private EventTracker tracker;

    /**
     * Without item.tracking, no EventTracker is created or registered as listener.
     */
    public VideoAdView(String placementId, AdType adType, AdItem item, String adId, List<TrackingEvent> trackingEvents, boolean skippable) {
        super(placementId, adType, item, adId);
        this.skippable = skippable;
        if (item.tracking != null) {
            tracker = new EventTracker(placementId, item.tracking, this, item.moatParams, trackingEvents);
            setListener(tracker);
        }
    }

    final void hideView() {
        if (!released) {
            this.view.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a runnable that sets the progress bar to the current position and reschedules itself
     * every 50 ms until stopProgressUpdates or release empties the handler's queue; the skip
     * control is updated only once the position is past 0.
     */
    final void startProgressUpdates() {
        if (!released) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    int pos = view.getCurrentPosition();
                    view.setProgress(pos);
                    if (pos > 0) {
                        int currentSec = pos / 1000;
                        updateSkipButton(currentSec);
                    }
                    VideoAdView.this.handler.postDelayed(this, 50L);
                }
            });
        }
    }

    /**
     * A null token removes every pending callback and message on this handler, which ends the
     * self-reposting progress runnable.
     */
    final void stopProgressUpdates() {
        if (!released) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    // Once playback has completed, the skip control is offered right away.
    private void updateSkipButton(int currentSec) {
        if (!released) {
            // With skipOffset 5 at position 2300 ms, currentSec is 2 and the countdown shows 3; at
            // 5000 ms timeLeft reaches 0, and the skip label is shown and made clickable.
            int timeLeft = item.skipOffset - currentSec;
            VideoOverlayView overlay = view;
            boolean hideSkip;
            // A skippable ad forces timeLeft to -1 so the label appears on the first tick;
            // otherwise a skipOffset of 0 or less hides the control entirely.
            if (skippable) {
                timeLeft = -1;
                hideSkip = false;
            } else {
                hideSkip = item.skipOffset <= 0;
            }
            if (hideSkip) {
                overlay.skipText.setVisibility(View.GONE);
            } else if (timeLeft <= 0) {
                overlay.skipText.setText(overlay.skipLabel);
                overlay.skipText.setAlpha(1.0F);
                overlay.skipText.setVisibility(View.VISIBLE);
                // The overlay holds this listener through a weak reference, so it is attached only
                // while that listener is still reachable.
                if (overlay.skipListenerRef != null) {
                    View.OnClickListener listener = overlay.skipListenerRef.get();
                    if (listener != null) {
                        overlay.skipText.setOnClickListener(listener);
                    }
                }
            } else {
                String countdown = String.format(Locale.FRANCE, overlay.skipCountdownFormat, Integer.valueOf(timeLeft));
                overlay.skipText.setText(countdown);
                overlay.skipText.setVisibility(View.VISIBLE);
            }
            // Runs on every call regardless of which branch above was taken.
            view.setOnSkipClickListener(skipClickListener);
        }
    }

    /**
     * Stops the progress loop and hides the overlay; used by skip, click-through and stop.
     */
    final void stopPlayback() {
        if (!released) {
            stopProgressUpdates();
            hideView();
        }
    }

    @Override
    public final void attachView(ViAdView adContainer) {
        if (!released) {
            // Clears the container and builds a fresh handler and overlay, so all later calls use
            // the objects made here.
            adContainer.removeAllViews();
            handler = new Handler(Looper.getMainLooper());
            Context context = adContainer.getContext();
            view = new VideoOverlayView(context, item.mediaContent, adType, this);
            if (!released) {
                VideoOverlayView vo = view;
                String url = item.clickUrl;
                // A valid click URL shows the action control; a click stops playback, opens the
                // URL with an ACTION_VIEW intent and then notifies the click. Without one, the
                // skip text gets a 10 dp top margin converted to pixels.
                if (VideoOverlayView.isValidUrl(url)) {
                    vo.actionView.setVisibility(View.VISIBLE);
                    vo.actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View clickView) {
                            stopPlayback();
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(item.clickUrl));
                            view.getContext().startActivity(intent);
                            VideoAdView.super.onClick();
                        }
                    });
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vo.skipText.getLayoutParams();
                    params.topMargin = DisplayUtils.dpToPx(vo.getContext(), 10);
                }
            }
            view.setViVideoViewCallback(new VideoTextureView.VideoPlaybackListener() {

                @Override
                public final void onPlaybackCompleted() {
                    // Completion makes the ad skippable; updateSkipButton(0) then forces timeLeft
                    // to -1 and shows the skip label even if skipOffset was never reached.
                    skippable = true;
                    updateSkipButton(0);
                    stopProgressUpdates();
                    if (adType == AdType.INTERSTITIAL) {
                        // Replace the video with the end image and turn the play button into a replay control
                        final VideoOverlayView overlay = view;
                        overlay.playButton.setImageDrawable(overlay.completedDrawable);
                        overlay.videoFrame.setVisibility(View.GONE);
                        overlay.progressBar.setVisibility(View.GONE);
                        overlay.videoPlayer.reset();
                        if (overlay.endCardBitmap != null) {
                            ImageView endImageView = new ImageView(overlay.getContext());
                            endImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            endImageView.setImageBitmap(overlay.endCardBitmap);
                            endImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            // Index 0 places the image beneath the overlay's existing children.
                            overlay.addView(endImageView, 0);
                        }
                        overlay.playButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View clickView) {
                                // The replay click goes through this callback's
                                // onVideoStateChange, which calls notifyReplay.
                                overlay.videoViewCallback.onVideoStateChange();
                            }
                        });
                    } else {
                        // Non-interstitial ads are hidden once they finish.
                        hideView();
                    }
                    VideoAdView.super.notifyItemFinished();
                }

                @Override
                public final void onRenderingStarted() {
                    // The overlay becomes visible only once rendering starts, and then the
                    // progress loop begins.
                    VideoAdView.super.onStarted();
                    if (!released) {
                        view.setVisibility(View.VISIBLE);
                    }

                    startProgressUpdates();
                }

                @Override
                public final void onError(String reason) {
                    ViLog.logErrorFormat("Handle onError() with message : %s", reason);
                    VideoAdView.super.onError();
                    stopProgressUpdates();
                }

                @Override
                public final void onPrepared(MediaPlayer player) {
                    // MediaPlayer reports duration in milliseconds, matching the positions later
                    // passed to setProgress.
                    view.setMaxProgress(player.getDuration());
                    VideoAdView.super.notifyAdImpression();
                }

                @Override
                public final void onVideoStateChange() {
                    VideoAdView.super.notifyReplay();
                }
            });
            adContainer.clear();
            adContainer.addView(view);
            if (tracker != null) {
                // The creative view goes to the tracker directly rather than through a notify
                // method, so it is tracked as soon as the overlay is attached, before playback
                // starts, if enabled.
                tracker.trackAdEvent(TrackingEvent.CREATIVE_VIEW);
            }
            view.setVideoPath(item.mediaContent.getPlaybackUrl());
            VideoOverlayView overlay = view;
            // Playback starts only if the overlay has a player; interstitials then show the
            // playing icon.
            if (overlay.videoPlayer != null) {
                overlay.videoPlayer.start();
                if (overlay.adType == AdType.INTERSTITIAL) {
                    overlay.playButton.setImageDrawable(overlay.playingDrawable);
                }
            }
        }
    }

    protected final int getDuration() {
        // Prefers the player's duration; until it is known, the ad's declared duration is
        // multiplied by 1000, so 15 becomes 15000 ms, and EventTracker computes percentages from
        // this value.
        return view.getDuration() > 0 ? view.getDuration() :item.mediaContent.duration * 1000;
    }

    @Override
    public final void pause() {
        // Pauses the player and the progress loop; interstitials switch to the paused icon so the
        // play button reflects the state.
        if (!released) {
            VideoOverlayView overlay = view;
            if (overlay.videoPlayer != null) {
                overlay.videoPlayer.pause();
                if (overlay.adType == AdType.INTERSTITIAL) {
                    overlay.playButton.setImageDrawable(overlay.pausedDrawable);
                }
            }
            stopProgressUpdates();
            super.onPause();
        }
    }

    @Override
    public final void release() {
        // release runs even when already released; it empties the handler queue and stops the
        // tracker's timer before clearing the references.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (tracker != null) {
            tracker.release();
        }
        tracker = null;
        view = null;
        released = true;
    }

    @Override
    public final void resume() {
        // Resumes the player and restarts the 50 ms progress loop; interstitials show the playing
        // icon.
        if (!released) {
            VideoOverlayView overlay = view;
            if (overlay.videoPlayer != null) {
                overlay.videoPlayer.resume();
                if (overlay.adType == AdType.INTERSTITIAL) {
                    overlay.playButton.setImageDrawable(overlay.playingDrawable);
                }
            }
            startProgressUpdates();
            super.onResume();
        }
    }

    @Override
    public final void stop() {
        // Hides the overlay and stops updates, then notifies the stop.
        if (!released) {
            stopPlayback();
            super.onStop();
        }
    }
}
