/*
 * Plays an Ad's items one after another. It builds a VideoAdView or VpaidPlayer for each item and
 * relays that player's PlaybackListener events to the AdListener. An AdPlaybackQueue supplies the
 * items, and an int state moving through IDLE, PLAYING, PAUSED, COMPLETED and RELEASED decides
 * which events are logged and forwarded. Player switches, view attachment, stops and teardown go
 * through a main-looper Handler. The posted attach finds a view only if setContainer was called
 * and that view is still alive.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.api.ViAdView;
import ai.vi.mobileads.core.Playback.PlaybackListener;
import ai.vi.mobileads.device.EventLogger;
import ai.vi.mobileads.device.ViLog;
import ai.vi.mobileads.video.VideoAdView;
import ai.vi.mobileads.video.VpaidPlayer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class PlaybackAdPlayer extends AdPlayer {
    private static final String LOG_TAG = PlaybackAdPlayer.class.getSimpleName();
    /**
     * When true, the players get only CLICK tracking and the end of the queue is not logged as an
     * ad end; requestPlayback sets it.
     */
    private boolean clickThrough;
    public Playback mediaPlayer;
    private AdPlaybackQueue itemQueue;
    private PlaybackListener playerListener;
    private Handler handler;
    /**
     * Set when a retry arrives during a pause, so the next item is played on resume instead.
     */
    private boolean restartPending = false;
    private String placementId;
    private WeakReference<ViAdView> containerRef;
    private int state = PlayerState.IDLE;

    /**
     * Advances with next(true), as play() does after an unplayable item; an empty queue logs an
     * error and raises onAdFailed without calling release().
     */
    private void playNextItem() {
        AdItem adItem = itemQueue.next(true);
        if (adItem != null) {
            play(adItem);
        } else {
            EventLogger.logAdPlaybackError(ad.id);
            listener.onAdFailed();
        }
    }

    private PlaybackAdPlayer(AdType mType, Ad mAd, AdListener mListener) {
        super(mAd, mType, mListener);
        this.itemQueue = new AdPlaybackQueue(mAd);
        // Main-looper handler, so posted plays, attaches, stops and the delayed teardown run on
        // the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.playerListener = new PlayerListener();
    }

    public PlaybackAdPlayer(String placementId, AdType mType, Ad mAd, AdListener mListener) {
        this(mType, mAd, mListener);
        this.placementId = placementId;
    }

    private class PlayerListener implements PlaybackListener {
        private final String LOG_TAG = PlaybackAdPlayer.LOG_TAG + "-" + PlayerListener.class.getSimpleName();

        @Override
        public final void onItemFinished() {
            if (isReleased()) {
                return;
            }

            // The next item is played through the handler rather than inside this callback,
            // because the callback comes from the finishing player, which play() releases first.
            final AdItem adItem = itemQueue.next(false);
            if (adItem != null) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        play(adItem);
                    }
                });
            } else {
                if (!clickThrough) {
                    EventLogger.logAdEnd(ad.id);
                }
                PlaybackAdPlayer.this.state = PlayerState.COMPLETED;
                listener.onAllItemsFinished();
            }
        }

        @Override
        public final void onBuffering() {
        }

        @Override
        public final void onClick() {
            if (isReleased()) {
                return;
            }
            EventLogger.logAdClick(ad.id);
            listener.onAdClicked();
            // Setting COMPLETED keeps a later onStopped from reporting a second close and lets
            // replay() run.
            PlaybackAdPlayer.this.state = PlayerState.COMPLETED;
        }

        @Override
        public final void onStart() {
            // Only the first start from IDLE is logged and reported; a later item starting while
            // PLAYING, or a replay starting from COMPLETED, is not.
            if (PlaybackAdPlayer.this.state == PlayerState.IDLE) {
                EventLogger.adStart(ad.id);
                if (listener != null) {
                    listener.onAdStarted();
                }
            }
            PlaybackAdPlayer.this.state = PlayerState.PLAYING;
        }

        @Override
        public final void onPause() {
            if (isReleased()) {
                return;
            }
            PlaybackAdPlayer.this.state = PlayerState.PAUSED;
            listener.onAdPaused();
        }

        @Override
        public final void onPrepared() {
        }

        @Override
        public final void onProgress() {
        }

        @Override
        public final void onResume() {
            if (isReleased()) {
                return;
            }
            PlaybackAdPlayer.this.state = PlayerState.PLAYING;
            listener.onAdResumed();
        }

        @Override
        public final void onReplay() {
            replay();
        }

        @Override
        public final void onRetry() {
            if (isReleased()) {
                return;
            }
            // A retry during a pause is deferred to resume() instead of starting a new item while
            // paused.
            if (PlaybackAdPlayer.this.state == PlayerState.PAUSED) {
                restartPending = true;
            } else {
                playNextItem();
            }
        }

        @Override
        public final void onSkip() {
            if (isReleased()) {
                return;
            }
            // Only a skip while PLAYING is logged; a skip from PAUSED still closes the ad.
            if (PlaybackAdPlayer.this.state == PlayerState.PLAYING) {
                EventLogger.adSkip(ad.id);
            }
            PlaybackAdPlayer.this.state = PlayerState.COMPLETED;
            listener.onAdClosed();
        }

        @Override
        public final void onStopped() {
            // Reports a close at most once, because after a skip, click, finish or release the
            // state already rules it out.
            if (PlaybackAdPlayer.this.state != PlayerState.RELEASED && PlaybackAdPlayer.this.state != PlayerState.COMPLETED) {
                listener.onAdClosed();
                PlaybackAdPlayer.this.state = PlayerState.COMPLETED;
            }
        }
    }

    private static final class PlayerState {
        public static final int IDLE = 1;
        public static final int PLAYING = 2;
        public static final int PAUSED = 3;
        public static final int COMPLETED = 4;
        public static final int RELEASED = 5;
        private static final int[] VALUES = new int[]{IDLE, PLAYING, PAUSED, COMPLETED, RELEASED};


        protected PlayerState(){}
    }

    /**
     * Loops until a player can be built. Each pass releases the previous player; when the item is
     * invalid or its type and MIME type match neither pairing, the next(true) item is tried. For
     * example, with items [vpaid with video/mp4, video with video/mp4], the first yields no player
     * and the second a VideoAdView. When the queue runs dry, the error is logged, the player is
     * released and onAdFailed is raised.
     */
    public final void play(AdItem adItem) {
        while (true) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            AdItemHelper.getInstance();
            String adId = ad.id;
            // Pick a player by the media content's type and MIME type
            Playback player;
            if (AdItemHelper.isInvalid(adItem)) {
                player = null;
            } else {
                // A click-through run passes only CLICK, so its players track just clicks.
                List<TrackingEvent> events = clickThrough ? Arrays.asList(TrackingEvent.CLICK) : TrackingEvent.ALL_EVENTS;
                switch (adItem.mediaContent.type) {
                    case "video":
                        if (adItem.mediaContent.mimeType.equals("video/mp4")) {
                            player = new VideoAdView(placementId, type, adItem, adId, events, clickThrough);
                        } else {
                            player = null;
                        }
                        break;
                    case "vpaid":
                        if (adItem.mediaContent.mimeType.equals("application/javascript")) {
                            player = new VpaidPlayer(placementId, type, adItem, adId, events);
                        } else {
                            player = null;
                        }
                        break;
                    default:
                        player = null;
                        break;
                }
            }
            mediaPlayer = player;
            if (mediaPlayer != null) {
                mediaPlayer.setListener(playerListener);
            }
            if (mediaPlayer == null) {
                adItem = itemQueue.next(true);
                if (adItem == null) {
                    break;
                }
            } else {
                // The posted attach reads the container when it runs, so a container set after
                // play() but before the post runs is still used.
                handler.post(new Runnable() {
                    public final void run() {
                        if (containerRef == null) {
                            return;
                        }
                        ViAdView view = containerRef.get();
                        if(view != null) {
                            mediaPlayer.attachView(view);
                        }
                    }
                });
                return;
            }
        }
        EventLogger.logAdPlaybackError(ad.id);
        release();
        listener.onAdFailed();
    }

    public final void replay() {
        // Only a completed run can replay; it rebuilds the queue from the ad and plays it as
        // click-through.
        if (isCompleted()) {
            itemQueue = new AdPlaybackQueue(ad);
            requestPlayback(true);
        }
    }

    public final void requestPlayback(boolean clickThrough) {
        // A container that was set but has been collected, or a released player, blocks playback;
        // with no container set, playback goes ahead.
        if (containerRef != null) {
            ViAdView viAdView = containerRef.get();
            if(viAdView == null || this.isReleased()) {
                return;
            }
        }
        this.clickThrough = clickThrough;
        AdItem adItem = itemQueue.next(false);
        if (adItem != null) {
            play(adItem);
        } else {
            // With no first item, the retry path runs: it is deferred if paused, and otherwise
            // playNextItem plays the next(true) item or reports failure.
            playerListener.onRetry();
        }
    }

    public final boolean isReleased() {
        return state == PlayerState.RELEASED;
    }

    public final boolean isCompleted() {
        return state == PlayerState.COMPLETED;
    }

    public final boolean isPaused() {
        return state == PlayerState.PAUSED;
    }

    public final boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public final void pause() {
        // Pausing is allowed from IDLE as well as PLAYING, as long as a player exists, and the
        // state becomes PAUSED at once rather than waiting for onPause.
        if ((isPlaying() || state == PlayerState.IDLE) && mediaPlayer != null) {
            mediaPlayer.pause();
            state = PlayerState.PAUSED;
        }
    }

    public final void release() {
        ViLog.log(Log.INFO, "release()", null, new Object[0]);
        // Repeat calls do nothing. Cached files are deleted and the state is set at once, so
        // guarded callbacks stop immediately. The player, listeners, ad and queue are dropped 100
        // ms later on the handler, after which getAdId returns null.
        if (state != PlayerState.RELEASED) {
            if (ad != null) {
                AdSdk.getInstance().preloader.deleteCachedFiles(ad);
            }
            state = PlayerState.RELEASED;
            handler.postDelayed(new Runnable() {
                public final void run() {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer.removeListener(playerListener);
                        mediaPlayer = null;
                    }
                    playerListener = null;
                    ad = null;
                    itemQueue = null;
                    if (containerRef != null) {
                        containerRef.clear();
                    }
                    listener = null;
                }
            }, 100);
        }
    }

    public final void resume() {
        // A deferred retry returns to IDLE and plays the next item, so the next onStart counts as
        // a fresh start, and a release by play() when no item is playable stays RELEASED.
        if (restartPending) {
            state = PlayerState.IDLE;
            playNextItem();
            restartPending = false;
        } else if (isPaused() && mediaPlayer != null) {
            mediaPlayer.resume();
            state = PlayerState.PLAYING;
        }
    }

    public final void setContainer(ViAdView container) {
        if(container == null) throw new IllegalArgumentException("Container cannot be null");
        this.containerRef = new WeakReference<>(container);
    }

    public final void start() {
        requestPlayback(false);
    }

    public final void stop() {
        // The stop is posted to the handler and sent only while playing or paused; the resulting
        // onStopped decides whether a close is reported.
        if (mediaPlayer != null && (isPlaying() || isPaused())) {
            handler.post(new Runnable() {
                public final void run() {
                    mediaPlayer.stop();
                }
            });
        }
    }
}
