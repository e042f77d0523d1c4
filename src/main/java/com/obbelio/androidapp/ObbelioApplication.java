package com.obbelio.androidapp;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.obbelio.android.MyApplication;
import com.obbelio.android.common.connection.ConnectionModule;
import com.obbelio.android.common.connection.CountryNameProvider;
import com.obbelio.android.common.di.Injector;
import com.obbelio.android.common.logger.LoggerModule;
import com.obbelio.android.common.utils.PrefDelegate;
import com.obbelio.android.common.utils.ResDelegate;
import com.obbelio.android.data.DataModule;
import com.obbelio.androidapp.ccast.CastModule;
import com.obbelio.androidapp.config.ConfigurationModule;
import com.obbelio.androidapp.receiver.SystemEventsBroadcastReceiver;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.tracking.TrackingModule;
import com.obbelio.androidapp.tracking.engine.gtm.GTMClient;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.blogs.data.BlogsDataModule;
import com.obbelio.androidapp.ui.navigation.indexing.GoogleIndexingModule;
import com.obbelio.androidapp.ui.navigation.intents.IntentsHandlerModule;
import com.obbelio.androidapp.ui.player.controller.ad.vi.ViSdkModule;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * The application: builds the root object graph from the modules of every part of the app. The older
 * generation's start-up (MyApplication) runs first.
 */
public class ObbelioApplication extends MyApplication implements Injector, CountryNameProvider {

    private ObjectGraph mObjectGraph;
    private boolean     mAppLaunched;

    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences and strings are read as the graph creates its first objects.
        PrefDelegate.Companion.init(this);
        ResDelegate.Companion.init(this);
        mObjectGraph = ObjectGraph.create(getModules().toArray());
        mObjectGraph.injectStatics();
        Timber.plant(mObjectGraph.get(Timber.Tree.class));
        // The tracking engines follow the activities (sessions open and close with them).
        registerActivityLifecycleCallbacks(mObjectGraph.get(Tracker.class));
        new GTMClient(this);
        // Since Android 7 connectivity changes reach only receivers registered at run time.
        registerReceiver(new SystemEventsBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected List<Object> getModules() {
        return new ArrayList<Object>(Arrays.asList(
                new ApplicationModule(this),
                new ConnectionModule(),
                new LoggerModule(),
                new DataModule(),
                new ConfigurationModule(),
                new UiModule(),
                new IntentsHandlerModule(),
                new GoogleIndexingModule(),
                new BlogsDataModule(),
                new TrackingModule(),
                new CastModule(),
                new ViSdkModule()));
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    @Override
    public void inject(Object target) {
        mObjectGraph.inject(target);
    }

    @Override
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Set while Home runs, so that a link opened meanwhile is handed to it.
     */
    public void setAppLaunched(boolean aAppLaunched) {
        mAppLaunched = aAppLaunched;
    }

    public boolean isAppLaunched() {
        return mAppLaunched;
    }
}
