package com.obbelio.android.common.di;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * A receiver whose fields are injected on every broadcast, from the application's graph plus the
 * modules of getModules(). The application context must implement Injector.
 */
public abstract class InjectingBroadcastReceiver extends BroadcastReceiver implements Injector {

    private ObjectGraph mObjectGraph;

    @Override
    public void onReceive(Context context, Intent intent) {
        mObjectGraph = ((Injector) context.getApplicationContext()).getObjectGraph().plus(getModules().toArray());
        mObjectGraph.inject(this);
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    @Override
    public void inject(Object target) {
        mObjectGraph.inject(target);
    }

    /**
     * A new mutable list on every call, so subclasses add their modules to it.
     */
    protected List<Object> getModules() {
        return new ArrayList<>();
    }
}
