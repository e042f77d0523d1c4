/*
 * Application subclass that holds process-wide services and hands them out through static and
 * instance getters. attachBaseContext stores the static instance; onCreate then sets up the
 * analytics libraries, the UI-thread handler and the DRM helper, checks active downloads, and on
 * the first launch saves a preference flag and broadcasts a home-screen shortcut request.
 * Background work shares one single-thread scheduled executor, UI work goes through runOnUiThread,
 * and DRM results come back as broadcasts from the inner DrmHelper. Trackers and the cast manager
 * are built on first request and cached.
 */
package com.obbelio.android;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.comscore.analytics.comScore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.obbelio.android.activity.StartActivity;
import com.obbelio.android.download.MovieDownloadManager;
import com.obbelio.android.player.DRMManager;
import com.obbelio.android.player.cast.CastMediaManager;
import com.obbelio.androidapp.R;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class MyApplication extends Application
{
    /**
     * Keys for getTracker; each name maps to at most one cached tracker.
     */
    public static enum TrackerName
    {
        /**
         * Tracker used only in this app.
         */
        APP_TRACKER,

        /**
         * Tracker used by all the apps from a company. eg: roll-up tracking.
         */
        GLOBAL_TRACKER,

        /**
         * Tracker used by all ecommerce transactions from a company.
         */
        ECOMMERCE_TRACKER,
    }

    private static final String PROPERTY_ID = "UA-00000000-0";
    private GoogleAnalytics mGoogleAnalytics;
    /**
     * Cache of built trackers, read and written only inside the synchronized getTracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Builds a tracker once per name and caches it: APP_TRACKER uses PROPERTY_ID, GLOBAL_TRACKER
     * and ECOMMERCE_TRACKER use their XML configs. Needs onCreate to have run, since
     * mGoogleAnalytics is set there.
     */
    public synchronized Tracker getTracker(TrackerName trackerId)
    {
        if (!mTrackers.containsKey(trackerId))
        {
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER)
                t = mGoogleAnalytics.newTracker(PROPERTY_ID);
            else if (trackerId == TrackerName.GLOBAL_TRACKER)
                t = mGoogleAnalytics.newTracker(R.xml.global_tracker);
            else
                t = mGoogleAnalytics.newTracker(R.xml.ecommerce_tracker);
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    public static final Executor BACKGROUND_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
    private static MyApplication instance;
    private Handler mHandler;
    /**
     * Captured in onCreate and compared in runOnUiThread to decide between running inline and
     * posting.
     */
    private Thread mUiThread;
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    public static final double VOLUME_INCREMENT = 0.05;
    private DrmHelper drmHelper;

    private Analytics analytics;

    /**
     * A single thread, so every task from scheduleTask and scheduleCyclicTask runs one at a time
     * and a slow task delays the others.
     */
    private ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(new ThreadFactory()
    {
        @Override
        public Thread newThread(Runnable r)
        {
            return new Thread(r, "ScheduledExecutorService");
        }
    });

    public static Context getContext()
    {
        return instance;
    }

    public static ContentResolver getAppContentResolver()
    {
        // Throws if called before attachBaseContext has set instance.
        return instance.getContentResolver();
    }

    public static MyApplication getInstance()
    {
        return instance;
    }

    /**
     * getContext is valid from here on: components created before onCreate (manifest receivers
     * under the test host, the widget providers reading MovieListCriteria) already reach it.
     */
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        comScore.setAppContext(this.getApplicationContext());
        // Set again here as well as in attachBaseContext.
        instance = this;
        mUiThread = Thread.currentThread();
        // Created on the main thread, so it binds to the main looper and runOnUiThread posts land
        // there.
        mHandler = new Handler();

        AppsFlyerLib.setAppsFlyerKey(getResources().getString(R.string.apps_flyer_key));

        Debug.logOnServer("Android app started");
        Log.i("Obbelio", "App Started");

        analytics = new Analytics(this);
        mGoogleAnalytics = GoogleAnalytics.getInstance(this);

        drmHelper = new DrmHelper(this);

        MovieDownloadManager.getInstance().checkActiveDownloads();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        synchronized (this)
        {
            // Defaults to true, so a fresh install creates the shortcut once; commit writes the
            // flag synchronously before the broadcast, so later starts see false.
            final boolean isFirstLaunch = prefs.getBoolean(KEY_FIRST_LAUNCH, true);
            if (isFirstLaunch)
            {
                prefs.edit().putBoolean(KEY_FIRST_LAUNCH, false).commit();
                createHomeScreenShortcut();
            }
        }


    }

    public Analytics getAnalytics()
    {
        return analytics;
    }

    public GoogleAnalytics getGoogleAnalytics()
    {
        return mGoogleAnalytics;
    }

    public final void runOnUiThread(Runnable action)
    {

        // Runs the action immediately when already on the UI thread, otherwise queues it on the
        // main handler.
        if (Thread.currentThread() != mUiThread)
            mHandler.post(action);
        else
            action.run();
    }

    /**
     * Sends the launcher's install-shortcut broadcast; the shortcut starts StartActivity with
     * NEW_TASK plus CLEAR_TASK, so it always opens in a fresh task.
     */
    private void createHomeScreenShortcut()
    {
        Intent i = new Intent();
        Intent shortcutIntent = new Intent(this, StartActivity.class);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        i.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
        i.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        sendBroadcast(i);
    }

    /**
     * The result is not returned; it arrives later as a DRM response broadcast from DrmHelper.
     */
    public void loadDrmRights(String url, int contentProviderId) {
        drmHelper.drmManager.acquireRights(url, contentProviderId);
    }

    /**
     * Listener for DRMManager that turns its callbacks into broadcasts; both send the same action,
     * and the isOk extra tells success from failure.
     */
    private class DrmHelper implements DRMManager.DRMManagerListener {
        private DRMManager drmManager;

        public DrmHelper(MyApplication app) {
            drmManager = new DRMManager(app, this);
        }

        @Override
        public void streamReady(String url) {
            // Receivers must match this action string exactly as spelled.
            final Intent intent = new Intent("com.obbelio.android.Broadcast.DRM_RESPONCE");
            intent.putExtra("isOk", true);
            intent.putExtra("url", url);
            Broadcast.send(intent);
        }

        @Override
        public void streamLoadFailed(String url, String errorMessage) {
            final Intent intent = new Intent("com.obbelio.android.Broadcast.DRM_RESPONCE");
            intent.putExtra("isOk", false);
            intent.putExtra("url", url);
            intent.putExtra("message", errorMessage);
            Broadcast.send(intent);
        }
    }
    public boolean isDrmRightsExpired(String url) {
        return drmHelper.drmManager.isExpiered(url);
    }

    /**
     * Runs at a fixed rate on the shared single thread until the returned future is cancelled.
     */
    public ScheduledFuture<?> scheduleCyclicTask(Runnable runnable, long delay, long period, TimeUnit timeUnit) {
        return service.scheduleAtFixedRate(runnable, delay, period, timeUnit);
    }

    public ScheduledFuture<?> scheduleTask(Runnable runnable, long delay, TimeUnit timeUnit) {
        return service.schedule(runnable, delay, timeUnit);
    }

    private static CastMediaManager sCastManager = null;

    /**
     * Built on first use with the application context and reused afterwards.
     */
    public static CastMediaManager getCastManager()
    {
        if (null == sCastManager)
        {
            sCastManager = new CastMediaManager(getContext());
        }
        return sCastManager;
    }

    /**
     * Also replaces the manager's context on every call, so the shared manager holds the most
     * recent caller's context.
     */
    public static CastMediaManager getCastManager(Context context)
    {
        if (null == sCastManager)
        {
            sCastManager = new CastMediaManager(context);
        }
        sCastManager.setContext(context);
        return sCastManager;
    }
}
