/*
 * Filters tracking events for one engine and runs each accepted event as a task on an executor.
 * track checks the event's type and any skip vote, then gets a TrackingTask from getProcessTask.
 * On the executor's thread, the task's run calls the subclass's processEvent and logs any
 * throwable it raises.
 */
package com.obbelio.androidapp.tracking.engine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.obbelio.androidapp.tracking.events.TrackingEvent;
import com.obbelio.androidapp.tracking.events.TrackingSkippableEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.concurrent.Executor;

import timber.log.Timber;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class BaseEngine<T extends TrackingEvent>
    implements Application.ActivityLifecycleCallbacks, Engine<T>
{

    /**
     * Runtime copy of the event type T, needed because the generic type is erased; track checks
     * each event's class against it.
     */
    public final Class<T> mClass;
    /**
     * Runs every accepted task; whether the work leaves the calling thread depends on the executor
     * passed in.
     */
    public final Executor mExecutor;

    public BaseEngine(Class<T> aClass, Executor aExecutor) {
        mClass = aClass;
        mExecutor = aExecutor;
    }

    @Override
    public final void track(T aTrackingEvent,
        GlobalTrackingInfo aGlobalTrackingInfo,
        VideoTrackingInfo aVideoTrackingInfo) {
      // An event passes only if its class is T or a subtype, and it is either not skippable or its
      // shouldSkip returns false for this concrete engine class, so some engines can skip an event
      // that others send.
      if (mClass.isAssignableFrom(aTrackingEvent.getClass())
          && ((!(aTrackingEvent instanceof TrackingSkippableEvent))
            || !(((TrackingSkippableEvent)aTrackingEvent).shouldSkip(getClass(),
            aGlobalTrackingInfo, aVideoTrackingInfo)))) {
          mExecutor.execute(getProcessTask(aTrackingEvent,
            aGlobalTrackingInfo, aVideoTrackingInfo));
      }
    }

    /**
     * The lifecycle callbacks do nothing by default, so a subclass overrides only the ones it
     * needs.
     */
    @Override
    public void onActivityCreated(final Activity aActivity, final Bundle aSavedInstanceState) {

    }

    @Override
    public void onActivityStarted(final Activity aActivity) {

    }

    @Override
    public void onActivityResumed(final Activity aActivity) {

    }

    @Override
    public void onActivityPaused(final Activity aActivity) {

    }

    @Override
    public void onActivityStopped(final Activity aActivity) {

    }

    @Override
    public void onActivitySaveInstanceState(final Activity aActivity,
        final Bundle aOutState) {

    }

    @Override
    public void onActivityDestroyed(final Activity aActivity) {

    }

    public abstract TrackingTask<T> getProcessTask(T aEvent,
        GlobalTrackingInfo aGlobalTrackingInfo,
        VideoTrackingInfo aVideoTrackingInfo);

    public static abstract class TrackingTask<T> implements Runnable {

        protected final T mEvent;
        protected final GlobalTrackingInfo mGlobalTrackingInfo;
        protected final VideoTrackingInfo mVideoTrackingInfo;

        public TrackingTask(T aEvent,
            GlobalTrackingInfo aGlobalTrackingInfo,
            VideoTrackingInfo aVideoTrackingInfo) {
            mEvent = aEvent;
            mGlobalTrackingInfo = aGlobalTrackingInfo;
            mVideoTrackingInfo = aVideoTrackingInfo;
        }

        @Override
        public final void run() {
            try {
                processEvent(mEvent, mGlobalTrackingInfo, mVideoTrackingInfo);
            } catch (Throwable aThrowable) {
                // Catching Throwable keeps a failing engine from throwing into the executor; only
                // the message is logged at debug level, without the stack trace.
                Timber.d("Error when processEvent(%s):\n%s",
                    mEvent, aThrowable.getMessage());
            }
        }

        protected abstract void processEvent(T aEvent,
            GlobalTrackingInfo aGlobalTrackingInfo,
            VideoTrackingInfo aVideoTrackingInfo);

    }
}
