/*
 * Wraps the Moat video SDK, reaching each of its classes by name through reflection. The
 * constructor posts creation of a custom tracker to the given handler, but only when Moat
 * parameters are supplied. trackVideoAd, setPlayerVolume, stopTracking and reportEvent then post
 * their calls to that same handler, so they run after creation and in order. trackerInstance is
 * the shared state: it stays null until creation succeeds and becomes null again after stopping,
 * and each call checks it. Failures are logged, never thrown.
 */
package ai.vi.mobileads.video;

import ai.vi.mobileads.device.ViLog;

import android.app.Application;
import android.os.Handler;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Map;

public class MoatTracker {
    static final String LOG_TAG = MoatTracker.class.getSimpleName();
    /**
     * Every reflective tracker call after construction runs on this handler.
     */
    public Handler handler;
    Object trackerInstance;
    Class<?> reactiveTrackerClass;
    /**
     * Null when no Moat parameters were given; trackVideoAd and setPlayerVolume then do nothing.
     */
    private Map<String, String> params;

    MoatTracker(Map<String, String> moatParams, Handler handler) {
        this.handler = handler;
        // Null or empty parameters skip tracker creation, leaving trackerInstance null so every
        // later call does nothing.
        if (moatParams != null && !moatParams.isEmpty()) {
            params = moatParams;
            // The Moat SDK is optional, so it is only reached through reflection
            handler.post(new Runnable() {
                public final void run() {
                    try {
                        reactiveTrackerClass = MoatTracker.class.getClassLoader().loadClass("com.moat.analytics.mobile.vid.ReactiveVideoTracker");
                        Class<?> trackerPluginClass = MoatTracker.class.getClassLoader().loadClass("com.moat.analytics.mobile.vid.ReactiveVideoTrackerPlugin");
                        Class<?> moatPluginClass = MoatTracker.class.getClassLoader().loadClass("com.moat.analytics.mobile.vid.MoatPlugin");
                        Class<?> factoryClass = MoatTracker.class.getClassLoader().loadClass("com.moat.analytics.mobile.vid.MoatFactory");
                        Object plugin = trackerPluginClass.getConstructor(new Class[]{String.class}).newInstance(new Object[]{"YOUR_MOAT_PARTNER_CODE"});
                        // The plugin is handed to the factory, and the result of
                        // createCustomTracker becomes trackerInstance.
                        Object factory = factoryClass.getMethod("create", new Class[0]).invoke(null, new Object[0]);
                        Method method = factoryClass.getMethod("createCustomTracker", new Class[]{moatPluginClass});
                        trackerInstance = method.invoke(factory, new Object[]{plugin});
                    } catch (Throwable th) {
                        ViLog.logError("MOAT exception", th);
                    }
                }
            });
        }
    }

    /**
     * Starts the SDK's analytics singleton with default options, loading its classes through the
     * application's class loader and not this class's.
     */
    public static void startMoat(Application application) {
        try {
            Class optionsClass = application.getClass().getClassLoader().loadClass("com.moat.analytics.mobile.vid.MoatOptions");
            Class<?> analyticsClass = application.getClass().getClassLoader().loadClass("com.moat.analytics.mobile.vid.MoatAnalytics");
            Method getInstance = analyticsClass.getMethod("getInstance", new Class[0]);
            analyticsClass.getMethod("start", new Class[]{optionsClass, Application.class}).invoke(getInstance.invoke(null, new Object[0]), new Object[]{optionsClass.newInstance(), application});
        } catch (Throwable th) {
            ViLog.logError("MOAT exception", th);
        }
    }

    final void stopTracking() {
        // Checked at call time, so a stopTracking issued before the creation task has run does
        // nothing.
        if (trackerInstance != null) {
            handler.post(new Runnable() {
                public final void run() {
                    try {
                        if (trackerInstance != null) {
                            reactiveTrackerClass.getMethod("stopTracking", new Class[0]).invoke(trackerInstance, new Object[0]);
                        }
                        // Cleared after stopping, so tasks still queued behind this one see null
                        // and skip their work.
                        trackerInstance = null;
                    } catch (Throwable th) {
                        ViLog.logError("MOAT exception", th);
                    }
                }
            });
        }
    }

    final void setPlayerVolume(final double volume) {
        if (params != null && trackerInstance != null) {
            handler.post(new Runnable() {
                public final void run() {
                    try {
                        if (trackerInstance != null) {
                            // getMethod matches the boxed Double parameter type exactly, so the
                            // SDK method is found only if it declares Double.
                            reactiveTrackerClass.getMethod("setPlayerVolume", new Class[]{Double.class}).invoke(trackerInstance, new Object[]{Double.valueOf(volume)});
                        }
                    } catch (Throwable th) {
                        ViLog.logError("MOAT exception", th);
                    }
                }
            });
        }
    }

    final void trackVideoAd(final int duration, final View view) {
        if (params == null || trackerInstance == null) {
            return;
        }
        handler.post(new Runnable() {
            public final void run() {
                try {
                    // Passes the Moat parameters, the duration and the view to measure.
                    // Integer.class has to match the SDK's declared type exactly.
                    reactiveTrackerClass.getMethod("trackVideoAd", new Class[]{Map.class, Integer.class, View.class}).invoke(trackerInstance, new Object[]{params, Integer.valueOf(duration), view});
                } catch (Throwable th) {
                    ViLog.logError("MOAT exception", th);
                }
            }
        });
    }

    /**
     * Dispatches an event with the playback position in milliseconds.
     */
    final void reportEvent(AdEventType type, int position) {
        handler.post(new ValueEventTask(this, type, position));
    }

    /**
     * Each eventName is the string given to the SDK's MoatAdEventType.fromString.
     */
    public enum AdEventType {
        AD_EVT_FIRST_QUARTILE("AdVideoFirstQuartile"),
        AD_EVT_MID_POINT("AdVideoMidpoint"),
        AD_EVT_THIRD_QUARTILE("AdVideoThirdQuartile"),
        AD_EVT_COMPLETE("AdVideoComplete"),
        AD_EVT_PAUSED("AdPaused"),
        AD_EVT_PLAYING("AdPlaying"),
        AD_EVT_START("AdVideoStart"),
        AD_EVT_STOPPED("AdStopped"),
        AD_EVT_SKIPPED("AdSkipped"),
        AD_EVT_VOLUME_CHANGE("AdVolumeChange"),
        AD_EVT_ENTER_FULLSCREEN("fullScreen"),
        AD_EVT_EXIT_FULLSCREEN("exitFullscreen");
        
        public String eventName;

        private AdEventType(String eventName) {
            this.eventName = eventName;
        }
    }
}
