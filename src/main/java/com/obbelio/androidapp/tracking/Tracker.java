/*
 * Fans each tracking event out to a list of analytics engines, and forwards Android activity
 * lifecycle callbacks to the engines that also implement them. The shared state is one
 * GlobalTrackingInfo instance, built at construction. For each event, track first refreshes its
 * advertising id, then lets state events change it, then feeds video state events to the
 * VideoStateTracker. Only after that does it pass the event, the global info and the video
 * tracking info to each enabled engine. Engines can be switched off and on by type, but this
 * affects only event dispatch, not lifecycle forwarding.
 */
package com.obbelio.androidapp.tracking;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.obbelio.android.common.utils.IDeviceInfo;
import com.obbelio.androidapp.tracking.engine.Engine;
import com.obbelio.androidapp.tracking.events.TrackingEvent;
import com.obbelio.androidapp.tracking.events.technical.PlayerTypeEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoStateEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoStateTracker;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;
import com.obbelio.androidapp.tracking.state.StateEvent;
import com.obbelio.androidapp.tracking.state.TrackingInitInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * ActivityLifecycleCallbacks exists only from API level 14, which this annotation declares as the
 * level the class relies on.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class Tracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Source of the advertising id, which is read at construction and read again while the stored
     * id is still missing.
     */
    private final IDeviceInfo mDeviceInfo;
    private final List<Engine> mEngines;
    private final GlobalTrackingInfo mGlobalTrackingInfo;
    private final VideoStateTracker mVideoStateTracker;
    /**
     * Engine types whose engines track skips; because it is a set, several disable calls for one
     * type leave one entry and a single enable undoes them all.
     */
    private Set<Engine.EngineType> mDisabledEngines;

    /**
     * The advertising id is read once here; if it is not available yet, track retries the lookup
     * on later events.
     */
    public Tracker(List<Engine> aEngines, TrackingInitInfo aTrackingInitInfo, VideoStateTracker aVideoStateTracker, IDeviceInfo aDeviceInfo) {

        mDisabledEngines = new HashSet<Engine.EngineType>();

        mDeviceInfo = aDeviceInfo;
        mEngines = aEngines;
        mGlobalTrackingInfo = aTrackingInitInfo.toGlobalTrackingInfo();
        mGlobalTrackingInfo.setGoogleAdId(mDeviceInfo.getGoogleAdvertisingId());
        mVideoStateTracker = aVideoStateTracker;
    }

    public final void track(TrackingEvent aTrackingEvent) {
        Timber.d("onEvent : " + aTrackingEvent);
        // Retries while the stored id is null or the literal "unknown", so an id that becomes
        // available after startup is in place before the engines see this event.
        if (mGlobalTrackingInfo.getGoogleAdId() == null || mGlobalTrackingInfo.getGoogleAdId().equals("unknown"))
            mGlobalTrackingInfo.setGoogleAdId(mDeviceInfo.getGoogleAdvertisingId());

        // State changes are applied before dispatch so every engine receives the already updated
        // global info; an event that is both a StateEvent and a VideoStateEvent runs both
        // branches.
        if (aTrackingEvent instanceof StateEvent){
            updateGlobalState((StateEvent) aTrackingEvent);
        }

        if (aTrackingEvent instanceof VideoStateEvent){
            mVideoStateTracker.track((VideoStateEvent) aTrackingEvent, mGlobalTrackingInfo);
        }

        // Engines run one after another in list order on the caller's thread; the catch keeps one
        // failing engine from stopping delivery to the rest.
        for (Engine engine : mEngines){
            if (!mDisabledEngines.contains(engine.getEngineType())) {
                try {
                    engine.track(aTrackingEvent, mGlobalTrackingInfo, mVideoStateTracker.getVideoTrackingInfo());
                } catch (Throwable t) {
                    Timber.e("Error when send event [%s] into engine [%s]: %s",aTrackingEvent.getClass().getSimpleName(), engine.getClass().getSimpleName(), t);
                }
            }
        }
    }

    /**
     * Takes effect from the next track call; lifecycle callbacks still reach engines of a disabled
     * type.
     */
    public void disableEngine(Engine.EngineType aEngineType){
        mDisabledEngines.add(aEngineType);
    }

    public void enableEngine(Engine.EngineType aEngineType){
        if (mDisabledEngines.contains(aEngineType)){
            mDisabledEngines.remove(aEngineType);
        }
    }

    /**
     * Public so global state can be changed without dispatching to engines; track also calls it
     * for every StateEvent.
     */
    public void updateGlobalState(StateEvent aStateEvent){
        aStateEvent.updateState(mGlobalTrackingInfo);

        // Switching to the Hulu player resets the collected video tracking info
        if (mVideoStateTracker != null && mVideoStateTracker.getVideoTrackingInfo() != null) {
            if (aStateEvent instanceof PlayerTypeEvent) {
                PlayerTypeEvent ev = (PlayerTypeEvent) aStateEvent;
                // equals is called on the player type itself, so a PlayerTypeEvent reaching this
                // point must carry a non-null type.
                if (ev.getPlayerType().equals("Hulu"))
                    mVideoStateTracker.getVideoTrackingInfo().clear();
            }
        }
        Timber.d("updateGlobalState: %s", mGlobalTrackingInfo);
    }

    @Override
    public void onActivityCreated(Activity aActivity, Bundle aSavedInstanceState) {
        // Only engines implementing ActivityLifecycleCallbacks are notified, in list order; each
        // callback below repeats this same filter.
        for (Engine engine : mEngines){
            if (engine instanceof Application.ActivityLifecycleCallbacks){
                ((Application.ActivityLifecycleCallbacks)engine).onActivityCreated(aActivity, aSavedInstanceState);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity aActivity) {
        for (Engine engine : mEngines){
            if (engine instanceof Application.ActivityLifecycleCallbacks){
                ((Application.ActivityLifecycleCallbacks)engine).onActivityStarted(aActivity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity aActivity) {
        for (Engine engine : mEngines){
            if (engine instanceof Application.ActivityLifecycleCallbacks){
                ((Application.ActivityLifecycleCallbacks)engine).onActivityResumed(aActivity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity aActivity) {
        for (Engine engine : mEngines){
            if (engine instanceof Application.ActivityLifecycleCallbacks){
                ((Application.ActivityLifecycleCallbacks)engine).onActivityPaused(aActivity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity aActivity) {
        for (Engine engine : mEngines){
            if (engine instanceof Application.ActivityLifecycleCallbacks){
                ((Application.ActivityLifecycleCallbacks)engine).onActivityStopped(aActivity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity aActivity, Bundle aOutState) {
        for (Engine engine : mEngines){
            if (engine instanceof Application.ActivityLifecycleCallbacks){
                ((Application.ActivityLifecycleCallbacks)engine).onActivitySaveInstanceState(aActivity, aOutState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity aActivity) {
        for (Engine engine : mEngines){
            if (engine instanceof Application.ActivityLifecycleCallbacks){
                ((Application.ActivityLifecycleCallbacks)engine).onActivityDestroyed(aActivity);
            }
        }
    }

    /**
     * Returns the live shared instance, so changes made through it are seen by later track calls
     * and by every engine.
     */
    public GlobalTrackingInfo getGlobalTrackingInfo(){
        return mGlobalTrackingInfo;
    }

    public enum SocialEventType {
        LIKE, UNLIKE, SHARE, ALL_EPS, PLAY

    }
}
