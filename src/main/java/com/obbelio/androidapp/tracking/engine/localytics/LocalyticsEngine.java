/*
 * Sends the app's tracking events to the Localytics SDK. The constructor sets the SDK's session
 * timeout and turns its logging off. getProcessTask then wraps each incoming event in a task for
 * the base engine to run, and picks a video-aware task for video state events. A custom event is
 * turned into a string map, given four user-level keys from the global tracking info, and tagged
 * under the event's own name. Activity resume and pause callbacks are passed straight to the SDK.
 */
package com.obbelio.androidapp.tracking.engine.localytics;

import android.app.Activity;
import android.text.TextUtils;

import com.localytics.android.Localytics;
import com.obbelio.androidapp.tracking.engine.BaseEngine;
import com.obbelio.androidapp.tracking.engine.Engine;
import com.obbelio.androidapp.tracking.engine.LocalyticsConfiguration;
import com.obbelio.androidapp.tracking.events.video.state.VideoStateEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoStateTracker;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class LocalyticsEngine extends BaseEngine<LocalyticsEvent> {

    /**
     * Source of the current video state, read when a video state event's task is built rather than
     * when it runs.
     */
    private final VideoStateTracker mVideoStateTracker;


    public LocalyticsEngine(Executor aExecutor,
                            LocalyticsConfiguration aLocalyticsConfiguration,
                            VideoStateTracker aVideoStateTracker
    ) {

        // Hands the base engine the event type this engine accepts and the executor its tasks are
        // given to.
        super(LocalyticsEvent.class, aExecutor);

        mVideoStateTracker = aVideoStateTracker;
        Map<String, Object> options = new HashMap<>();

        // The timeout value is in seconds, so sessions use a 600-second (ten-minute) timeout.
        options.put(SESSION_TIMEOUT_KEY, SESSION_EXPIRATION_TIMEOUT_SEC);

        // These options are static SDK state, so building another engine applies the same settings
        // again.
        Localytics.setOptions(options);

        Localytics.setLoggingEnabled(false);
    }

    @Override
    public BaseEngine.TrackingTask<LocalyticsEvent> getProcessTask(LocalyticsEvent aEvent, GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        // A video state event ignores the video info passed in and gets a snapshot taken from the
        // tracker now, at task creation; every other event keeps the info it was given.
        if (aEvent instanceof VideoStateEvent) {
            return new VideoTrackingTask(aEvent, aGlobalTrackingInfo, mVideoStateTracker.getVideoTrackingInfo());
        } else {
            return new InnerTrackingTask(aEvent, aGlobalTrackingInfo, aVideoTrackingInfo);
        }
    }

    @Override
    public Engine.EngineType getEngineType() {
        return Engine.EngineType.LOCALYTICS;
    }

    @Override
    public void onActivityResumed(Activity aActivity) {

        Localytics.onActivityResume(aActivity);
    }

    @Override
    public void onActivityPaused(Activity aActivity) {
        Localytics.onActivityPause(aActivity);
    }

    /**
     * Writes IP, Country, UID and UPID into the event map, replacing any entries of those names
     * the event built. A null or empty value becomes the literal "Not Set", so all four keys are
     * always present; for example, a blank country code yields Country=Not Set. The map must be
     * mutable.
     */
    private static void applyTopLevelKeys(Map<String, String> aEventData, GlobalTrackingInfo aGlobalTrackingInfo) {
        aEventData.put("IP", !TextUtils.isEmpty(aGlobalTrackingInfo.getUserIp()) ? aGlobalTrackingInfo.getUserIp() : "Not Set");
        aEventData.put("Country", !TextUtils.isEmpty(aGlobalTrackingInfo.getCountryCode()) ? aGlobalTrackingInfo.getCountryCode() : "Not Set");
        aEventData.put("UID", !TextUtils.isEmpty(aGlobalTrackingInfo.getUserUid()) ? aGlobalTrackingInfo.getUserUid() : "Not Set");
        aEventData.put("UPID", !TextUtils.isEmpty(aGlobalTrackingInfo.getGoogleAdId()) ? aGlobalTrackingInfo.getGoogleAdId() : "Not Set");
    }

    private static void printMapLogs(String eventName, Map<String, String> dataMap) {
    }

    private static void printAttributeLogs(LocalyticsEvent.LocalyticsNativeEvent aEvent) {
    }

    /**
     * Default task: it dispatches by event subtype with two separate checks, so an event that is
     * both custom and native goes through both handlers.
     */
    private static class InnerTrackingTask extends TrackingTask<LocalyticsEvent> {

        public InnerTrackingTask(LocalyticsEvent aEvent, GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
            super(aEvent, aGlobalTrackingInfo, aVideoTrackingInfo);
        }

        @Override
        protected void processEvent(LocalyticsEvent aEvent, GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {

            if (Localytics.isTestModeEnabled()) {
            }

            if (aEvent instanceof LocalyticsEvent.LocalyticsCustomEvent) {
                handleCustomEvent((LocalyticsEvent.LocalyticsCustomEvent) aEvent);
            }
            if (aEvent instanceof LocalyticsEvent.LocalyticsNativeEvent) {
                handleNativeEvent((LocalyticsEvent.LocalyticsNativeEvent) aEvent);
            }
        }


        /**
         * Builds the event's map from the task's stored global and video info, adds the top-level
         * keys after the event's own entries so they win, then tags it under the event's custom
         * name.
         */
        protected void handleCustomEvent(LocalyticsEvent.LocalyticsCustomEvent aEvent) {
            Map<String, String> eventData = aEvent.getLocalyticsCustomEventData(mGlobalTrackingInfo, mVideoTrackingInfo);

            applyTopLevelKeys(eventData, mGlobalTrackingInfo);

            Localytics.tagEvent(aEvent.getLocalyticsCustomEventName(), eventData);

            printMapLogs(aEvent.getLocalyticsCustomEventName(), eventData);
        }

        protected void handleNativeEvent(LocalyticsEvent.LocalyticsNativeEvent aEvent) {
            // Native events only mark the type; no top-level keys are added to them.

            printAttributeLogs(aEvent);

        }

    }

    private static class VideoTrackingTask extends InnerTrackingTask {

        /**
         * Gets the same video info that is also passed to the superclass constructor; inside this
         * class the name refers to this field.
         */
        private final VideoTrackingInfo mVideoTrackingInfo;

        public VideoTrackingTask(LocalyticsEvent aEvent, GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
            super(aEvent, aGlobalTrackingInfo, aVideoTrackingInfo);
            mVideoTrackingInfo = aVideoTrackingInfo;
        }

        /**
         * Same steps as the inherited handler, but the map is built from this class's own video
         * info field, the tracker snapshot.
         */
        @Override
        protected void handleCustomEvent(LocalyticsEvent.LocalyticsCustomEvent aEvent) {

            // This task is only built for video state events, with the video info read from the
            // tracker when the task was created.
            Map<String, String> eventData = aEvent.getLocalyticsCustomEventData(mGlobalTrackingInfo, mVideoTrackingInfo);

            applyTopLevelKeys(eventData, mGlobalTrackingInfo);

            Localytics.tagEvent(aEvent.getLocalyticsCustomEventName(), eventData);

            printMapLogs(aEvent.getLocalyticsCustomEventName(), eventData);
        }


    }

    /**
     * Option key and value given to Localytics.setOptions in the constructor.
     */
    private static final String SESSION_TIMEOUT_KEY = "session_timeout";
    private static final int SESSION_EXPIRATION_TIMEOUT_SEC = 600;
}
