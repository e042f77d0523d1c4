/*
 * Counts down to, then loads, the next item of a playback queue after content or an ad ends. In
 * onEvent, playback or ad activity stops the countdown and hides its UI, finish or qualifying
 * error events in the idle state call handleNextItem, and a cancel request stops the countdown,
 * steps the queue back and tracks the cancellation. handleNextItem picks the pending item and
 * starts an eleven-second RxJava interval on the main thread; ticks update the next-episode UI and
 * completion loads the item. onUiPause and onUiResume gate those UI updates.
 */
package com.obbelio.androidapp.ui.player.event.observer;

import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.tracking.events.video.VideoAutoPlayCancelledEvent;
import com.obbelio.androidapp.tracking.events.video.VideoAutoPlayEvent;
import com.obbelio.androidapp.ui.player.controller.PlayerController;
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerEvent;
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerRequest;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.entities.PlaybackQueue;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.event.PlayerEventData;
import com.obbelio.androidapp.ui.player.event.PlayerEventObserver;
import com.obbelio.androidapp.ui.player.state.PlayerState;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class PlayerAutoPlayObserver implements PlayerEventObserver {

    private final Tracker mTracker;
    private final PlayerController mPlayerController;
    /**
     * Item the countdown will load; handleNextItem sets it once and reuses it until it is loaded
     * or cancelled, so repeated finish events don't advance the queue again.
     */
    private PlayItem mNextPlayItem;
    /**
     * Item that was playing when the pending item was chosen; used only for the cancel tracking
     * event.
     */
    private PlayItem mCurPlayItem;
    /**
     * Last duration and position in seconds from PLAYBACK_UPDATE_PROGRESS, used to judge whether a
     * content error came at the very end.
     */
    private int mPrevDuration;
    private int mPrevPosition;
    /**
     * False until onUiResume is first called, so ticks before then hide the countdown instead of
     * showing it.
     */
    private boolean isUiVisible;
    private Subscription mTimerSubscription;
    /**
     * Set when a tick arrived while the UI was hidden; onUiResume then restarts the countdown from
     * zero.
     */
    private boolean isTimerInterrupted;

    public PlayerAutoPlayObserver(PlayerController aPlayerController, Tracker aTracker) {
        mTracker = aTracker;
        mPlayerController = aPlayerController;
    }

    @Override
    public int getPriority() {
        return PR_AUTO_PLAY_OBSERVER;
    }

    @Override
    public void onEvent(PlayerEvent aPlayerEvent, PlayerEventData aPlayerEventData, PlayerState aCurPlayerState) {
        switch (aPlayerEvent) {
            case CONTENT_LOADING:
            case CONTENT_START_PLAYING:
            case CONTENT_PAUSE_PLAYING:
            case CONTENT_BUFFERING:
            case PLAYBACK_RELEASED:
            case AD_START_LOADING:
            case AD_START_PLAYING:
                stopAutoPlayTimer();
                break;
            case CONTENT_FINISH_PLAYING:
            case AD_SKIPPED:
            case AD_ERROR_PLAYING:
            case AD_FINISH_PLAYING:
                // A finished item, or a skipped, failed or finished ad, leads to the next queue
                // item, but only once the player is idle.
                if (aCurPlayerState == PlayerState.STATE_IDLE) {
                    handleNextItem();
                }
                break;
            case PLAYBACK_UPDATE_PROGRESS:
                mPrevDuration = aPlayerEventData.getDurationSeconds();
                mPrevPosition = aPlayerEventData.getPositionSeconds();
                break;
            case CONTENT_ERROR_PLAYING:
                // A content error counts as a finish if playback had started and stopped within
                // FINISHING_SECONDS_SUFFIX seconds of the end: duration 1500 and position 1498
                // gives 2 and moves on, position 1497 gives 3 and does not.
                if (aCurPlayerState == PlayerState.STATE_IDLE
                        && mPrevPosition > 0 && mPrevDuration - mPrevPosition <= FINISHING_SECONDS_SUFFIX) {
                    handleNextItem();
                }
                break;
            case AD_ERROR_LOADING:
                // The ad event travels in the extra data keyed by the AdPlayerEvent simple class
                // name; only a failed ad request whose ad never started moves on to the next item.
                if (aPlayerEventData.getExtraData() != null) {
                    AdPlayerEvent adPlayerEvent = (AdPlayerEvent) aPlayerEventData.getExtraData()
                            .getSerializable(AdPlayerEvent.class.getSimpleName());
                    if (adPlayerEvent instanceof AdPlayerRequest) {
                        if (!((AdPlayerRequest) adPlayerEvent).isAdStarted()) {
                            if (aCurPlayerState == PlayerState.STATE_IDLE) {
                                handleNextItem();
                            }
                        }
                    }
                }
                break;
            case PLAYBACK_CANCEL_AUTO_PLAY:
                stopAutoPlayTimer();
                // Steps the queue back one item to match the nextPlayItem call that chose the
                // pending item, then drops the pending item so a later finish picks again.
                PlayItem curPlayItem = mPlayerController != null ? mPlayerController.getPlayItem() : null;
                if (curPlayItem != null && curPlayItem.getType() == PlayItem.PlayItemType.QUEUE) {
                    PlaybackQueue curPlaybackQueue = (PlaybackQueue) curPlayItem;
                    if (curPlaybackQueue.hasPrevPlayItem()) {
                        curPlaybackQueue.prevPlayItem();
                    }
                }
                if (mCurPlayItem != null) {
                    // Content type is reported as the Movie name for movies and "Series" for
                    // anything else.
                    mTracker.track(new VideoAutoPlayCancelledEvent(mCurPlayItem.getOriginId(),
                            PlayerObserverHelper.getGenreId(mCurPlayItem),
                            mCurPlayItem.getTitle(),
                            mCurPlayItem.getContentType() == ContentType.Movie ? ContentType.Movie.name() : "Series",
                            mCurPlayItem.getCurrentLanguage().getAudio(),
                            mCurPlayItem.getCurrentLanguage().getSubtitle(),
                            mCurPlayItem.getVideoSessionID(),
                            mCurPlayItem.getVideoBitrate().getTitle()
                    ));
                }
                mNextPlayItem = null;
                break;

        }
    }

    private void handleNextItem() {
        // The queue is consulted only when no item is pending; the playing item must be a
        // PlaybackQueue with a next entry, otherwise nothing is scheduled.
        if (mNextPlayItem == null) {
            mCurPlayItem = mPlayerController != null ? mPlayerController.getPlayItem() : null;
            if (mCurPlayItem != null && mCurPlayItem.getType() == PlayItem.PlayItemType.QUEUE) {
                PlaybackQueue curQueue = (PlaybackQueue) mCurPlayItem;
                if (curQueue.hasNextPlayItem()) {
                    mNextPlayItem = curQueue.nextPlayItem();
                }
            }
        }
        if (mNextPlayItem != null) {
            startAutoPlayTimer();
        }
    }

    private void startAutoPlayTimer() {
        // Cancelling any running countdown keeps at most one subscription driving the UI and the
        // final load.
        if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
            mTimerSubscription = null;
        }
        // interval with take(11) emits ticks 0 to 10, one per second on the main thread, then
        // completes about eleven seconds after the start.
        mTimerSubscription = Observable
                .interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(11)
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onCompleted() {
                        // Completion does not depend on UI visibility; the pending item is loaded
                        // with both flags true, tracked and then cleared.
                        if (mPlayerController != null && mNextPlayItem != null) {
                            mPlayerController.load(mNextPlayItem, true, true);
                            mTracker.track(new VideoAutoPlayEvent(mNextPlayItem.getOriginId(),
                                    PlayerObserverHelper.getGenreId(mNextPlayItem),
                                    mNextPlayItem.getTitle(),
                                    mNextPlayItem.getContentType() == ContentType.Movie ? ContentType.Movie.name() : "Series",
                                    mNextPlayItem.getCurrentLanguage().getAudio(),
                                    mNextPlayItem.getCurrentLanguage().getSubtitle(),
                                    mNextPlayItem.getVideoSessionID(),
                                    mNextPlayItem.getVideoBitrate().getTitle(),
                                    Integer.toString(mNextPlayItem.getEpisodeNumber())
                            ));
                            mNextPlayItem = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick maps to a progress of tick times 10, so ticks 1 to 10 give 10
                        // to 100; tick 0 is skipped, leaving the UI untouched for the first
                        // second.
                        int stepMs = 10;
                        int progress = Integer.parseInt(Long.toString(aLong)) * stepMs;
                        if (progress > 0) {
                            if (isUiVisible) {
                                Timber.d("progress: %s", progress);
                                if (mPlayerController != null && mNextPlayItem != null) {
                                    mPlayerController.showAutoPlayNextEpisode(mNextPlayItem, progress);
                                }
                            } else {
                                // While the UI is hidden the countdown keeps running, but its view
                                // is hidden and the interruption is recorded for onUiResume.
                                isTimerInterrupted = true;
                                if (mPlayerController != null) {
                                    mPlayerController.hideAutoPlayNextEpisode();
                                }
                            }
                        }
                    }
                });
    }

    private void stopAutoPlayTimer() {
        // Unlike cancellation, stopping keeps mNextPlayItem, so the next qualifying finish
        // restarts the countdown for the same item.
        if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
            mTimerSubscription = null;
        }
        if (mPlayerController != null) {
            mPlayerController.hideAutoPlayNextEpisode();
        }
    }

    public void onUiPause() {
        Timber.d("onUiPause");
        isUiVisible = false;
    }

    public void onUiResume() {
        Timber.d("onUiResume");
        isUiVisible = true;
        // Restarting begins a fresh eleven-second countdown rather than resuming the old one.
        if (isTimerInterrupted) {
            isTimerInterrupted = false;
            startAutoPlayTimer();
        }
    }
}
