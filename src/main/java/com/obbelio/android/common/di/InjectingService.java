/*
 * Base service that, in onCreate, extends the application's Dagger graph with the modules from
 * getModules() and injects itself. Other objects can later be injected from that graph. RxJava
 * subscriptions added here are all unsubscribed in onDestroy.
 */
package com.obbelio.android.common.di;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class InjectingService extends Service implements Injector {

    private ObjectGraph mObjectGraph;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private List<Object> mModules;

    /**
     * The application context must implement Injector, or the cast fails.
     */
    @Override
    public void onCreate() {
        // build graph
        mObjectGraph = ((Injector) getApplicationContext()).getObjectGraph().plus(getModules().toArray());
        mObjectGraph.inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    @Override
    public void inject(Object target) {
        mObjectGraph.inject(target);
    }

    protected List<Object> getModules() {
        if (mModules == null) {
            mModules = new ArrayList<>();
        }
        return mModules;
    }

    protected void unsubscribe() {
        mSubscriptions.unsubscribe();
        // A CompositeSubscription stays unsubscribed after unsubscribe(), and anything added to it
        // later would be unsubscribed at once, so a fresh one is created.
        mSubscriptions = new CompositeSubscription();
    }

    protected void addSubscription(Subscription aSubscription) {
        mSubscriptions.add(aSubscription);
    }

    @Override
    public void onDestroy() {
        unsubscribe();
        super.onDestroy();
    }
}
