/*
 * Detects stalled playback with a watchdog timer that each loading, buffering, playing or ad start
 * event restarts, using a delay chosen by the state that event implies. Pause, finish, release and
 * ad end or error events cancel the watchdog. If the one-shot timer fires before another event
 * arrives, the observer tracks a freeze event for the item captured at restart and stops the
 * controller, unless it is a GmfPlayerController whose playback is paused. The state field and the
 * subscription are shared by onEvent and the timer callback.
 */
package com.obbelio.androidapp.ui.player.event.observer;

import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.tracking.events.video.VideoFreezeEvent;
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver;
import com.obbelio.androidapp.ui.player.controller.PlayerController;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.event.PlayerEventData;
import com.obbelio.androidapp.ui.player.event.PlayerEventObserver;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController;
import com.obbelio.androidapp.ui.player.state.PlayerState;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayerFreezingObserver implements PlayerEventObserver {

    private final PlayerController mPlayerController;
    /**
     * Set just before each startTimer call, since startTimer reads its delay and prepareEvent
     * reports its name.
     */
    private ContentFreezeState mContentFreezeState;
    private Tracker mTracker;
    private Subscription mTimerSubscription;

    public PlayerFreezingObserver(PlayerController aPlayerController, Tracker aTracker) {
        mPlayerController = aPlayerController;
        mTracker = aTracker;
    }

    @Override
    public int getPriority() {
        return PR_FREEZING_OBSERVER;
    }

    @Override
    public void onEvent(PlayerEvent aPlayerEvent, PlayerEventData aPlayerEventData, PlayerState aCurPlayerState) {
        switch (aPlayerEvent) {
            case CONTENT_LOADING:
            case CONTENT_START_LOADING_URL:
                mContentFreezeState = ContentFreezeState.CONTENT_IS_LOADING;
                startTimer(aPlayerEventData.getPlayItem());
                break;
            case CONTENT_BUFFERING:
                mContentFreezeState = ContentFreezeState.CONTENT_IS_BUFFERING;
                startTimer(aPlayerEventData.getPlayItem());
                break;
            case CONTENT_START_PLAYING:
            // Progress updates keep resetting the 30-second playing timer, so a freeze is reported
            // only after 30 seconds without any update.
            case PLAYBACK_UPDATE_PROGRESS:
                mContentFreezeState = ContentFreezeState.CONTENT_IS_PLAYING;
                startTimer(aPlayerEventData.getPlayItem());
                break;
            case AD_START_LOADING:
                mContentFreezeState = ContentFreezeState.AD_IS_LOADING;
                startTimer(aPlayerEventData.getPlayItem());
                break;
            case AD_START_PLAYING:
                mContentFreezeState = ContentFreezeState.AD_IS_PLAYING;
                startTimer(aPlayerEventData.getPlayItem());
                break;
            case CONTENT_PAUSE_PLAYING:
            case CONTENT_FINISH_LOADING_URL:
            case CONTENT_FINISH_PLAYING:
            case PLAYBACK_PAUSE_REQUESTED:
            case PLAYBACK_RELEASED:
            case AD_FINISH_LOADING:
            case AD_PAUSE_PLAYING:
            case AD_FINISH_PLAYING:
            case AD_SKIPPED:
            case AD_ERROR_PLAYING:
            case AD_ERROR_LOADING:
                stopTimer();
                break;
        }
    }

    private void startTimer(PlayItem aPlayItem) {
        // Dropping the previous subscription keeps a single watchdog; each event restarts the
        // delay from zero.
        stopTimer();
        // timer emits a single 0 after the delay; observeOn moves the check, the tracking and the
        // stop onto the main thread.
        mTimerSubscription = Observable.timer(mContentFreezeState.mFreezeDelay, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxStubObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // A paused GmfPlayerController is not treated as frozen; any other
                        // controller type is checked without that exemption.
                        if (!(mPlayerController instanceof GmfPlayerController)
                                || !((GmfPlayerController) mPlayerController).isPausedPlayback()) {
                            // The item captured at restart is the one reported; a null item or
                            // controller skips both tracking and stopping.
                            if (mPlayerController != null && aPlayItem != null) {
                                mTracker.track(prepareEvent(aPlayItem, aLong));
                                mPlayerController.stop();
                            }
                        }
                    }
                });
    }

    private VideoFreezeEvent prepareEvent(PlayItem aPlayItem, long aRepeatIndex) {
        // The repeat index is the value timer emitted, so it is reported as "0"; language fields
        // fall back to "Not Set" through the helper.
        return new VideoFreezeEvent(mContentFreezeState.name(), String.valueOf(aRepeatIndex),
                aPlayItem.getOriginId(),
                aPlayItem.getTitle(), PlayerObserverHelper.getGenreId(aPlayItem),
                PlayerObserverHelper.getGenreName(aPlayItem),
                aPlayItem.getContentType().name(), PlayerObserverHelper.getAudioLanguage(aPlayItem.getCurrentLanguage()),
                PlayerObserverHelper.getSubtitleLanguage(aPlayItem.getCurrentLanguage()),
                aPlayItem.getVideoSessionID(),
                aPlayItem.getVideoBitrate().getTitle());
    }

    private void stopTimer() {
        if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
            mTimerSubscription = null;
        }
    }

    /**
     * Seconds without a new event allowed per state before a freeze is declared, for example 80
     * while buffering.
     */
    private enum ContentFreezeState {
        CONTENT_IS_LOADING(120), CONTENT_IS_BUFFERING(80), CONTENT_IS_PLAYING(30),
        AD_IS_LOADING(120), AD_IS_PLAYING(120);

        private final int mFreezeDelay;

        ContentFreezeState(int aFreezeTime) {
            mFreezeDelay = aFreezeTime;
        }
    }
}
