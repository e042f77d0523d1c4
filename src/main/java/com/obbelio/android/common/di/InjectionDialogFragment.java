/*
 * Base dialog fragment that, on every attach, extends the hosting activity's Dagger graph with
 * getModules() when that activity implements Injector, but injects itself only on the first
 * attach. It collects RxJava subscriptions, and in onDestroy it unsubscribes them and drops the
 * graph.
 */
package com.obbelio.android.common.di;

import android.app.DialogFragment;
import android.content.Context;

import dagger.ObjectGraph;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class InjectionDialogFragment extends DialogFragment implements Injector {

    private ObjectGraph mObjectGraph;
    private boolean mFirstAttach = true;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the activity is not an Injector, the graph keeps its earlier value. The first attach
        // therefore needs an Injector host before it can inject.
        if (getActivity() instanceof Injector) {
            // build graph
            ObjectGraph appGraph = ((Injector) getActivity()).getObjectGraph();
            List<Object> fragmentModules = getModules();
            mObjectGraph = appGraph.plus(fragmentModules.toArray());
        }
        // Keeps the fragment's fields from being injected again when it is attached a second time.
        if (mFirstAttach) {
            inject(this);
            mFirstAttach = false;
        }

    }

    protected void unsubscribe() {
        mSubscriptions.unsubscribe();
        mSubscriptions = new CompositeSubscription();
    }

    protected void addSubscription(Subscription aSubscription) {
        mSubscriptions.add(aSubscription);
    }

    @Override
    public void onDestroy() {
        unsubscribe();
        // release graph
        mObjectGraph = null;
        super.onDestroy();
    }

    @Override
    public final ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    @Override
    public final void inject(Object target) {
        mObjectGraph.inject(target);
    }

    protected abstract List<Object> getModules();
}
