/*
 * Sends tracking events to Firebase Analytics. For each event, getProcessTask wraps it with the
 * global and video tracking info into a task. The task's processEvent then logs the event under
 * the name and parameter bundle that the event itself supplies. The FirebaseAnalytics instance
 * given at construction is shared by every task.
 */
package com.obbelio.androidapp.tracking.engine.firebase;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obbelio.androidapp.tracking.engine.BaseEngine;
import com.obbelio.androidapp.tracking.engine.Engine;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.concurrent.Executor;

/**
 * Logs each FirebaseEvent to Firebase Analytics, on the executor given at construction.
 */
public class FirebaseEngine extends BaseEngine<FirebaseEvent> {

    private final FirebaseAnalytics mFirebaseAnalytics;

    public FirebaseEngine(Executor aExecutor, FirebaseAnalytics aFirebaseAnalytics) {
        super(FirebaseEvent.class, aExecutor);
        mFirebaseAnalytics = aFirebaseAnalytics;
    }

    @Override
    public TrackingTask<FirebaseEvent> getProcessTask(FirebaseEvent aEvent, GlobalTrackingInfo aGlobalTrackingInfo,
                                                      VideoTrackingInfo aVideoTrackingInfo) {
        return new InnerTrackingTask(aEvent, aGlobalTrackingInfo, aVideoTrackingInfo);
    }

    @Override
    public Engine.EngineType getEngineType() {
        return Engine.EngineType.FIREBASE;
    }

    /**
     * An inner class rather than a nested one, so each task reaches the enclosing engine's
     * mFirebaseAnalytics.
     */
    private class InnerTrackingTask extends TrackingTask<FirebaseEvent> {

        InnerTrackingTask(FirebaseEvent aEvent, GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
            super(aEvent, aGlobalTrackingInfo, aVideoTrackingInfo);
        }

        @Override
        protected void processEvent(FirebaseEvent aEvent, GlobalTrackingInfo aGlobalTrackingInfo,
                                    VideoTrackingInfo aVideoTrackingInfo) {
            // The bundle is built only when the task runs, from the tracking info passed into
            // processEvent.
            mFirebaseAnalytics.logEvent(aEvent.getFirebaseEventName(),
                    aEvent.getFirebaseEventBundle(aGlobalTrackingInfo, aVideoTrackingInfo));
        }
    }
}
