/*
 * Gives a fragment its own object graph, built on its host activity's graph, and injects its
 * fields on the first attach. It also collects Rx subscriptions so that onDestroy can cancel them
 * together and drop the graph.
 */
package com.obbelio.android.common.di;

import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class InjectionFragment extends Fragment implements Injector {

    private ObjectGraph mObjectGraph;
    /**
     * The first-attach flag guards injection, so a fragment that is attached again keeps its
     * injected fields.
     */
    private boolean mFirstAttach = true;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * The graph extends the host activity's graph with this fragment's modules; fields are
     * injected on the first attach only. The host activity must implement Injector.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ObjectGraph hostGraph = ((Injector) getActivity()).getObjectGraph();
        List<Object> fragmentModules = getModules();
        // A null module list reuses the host graph unchanged; the default empty list still goes
        // through plus.
        mObjectGraph = fragmentModules == null ? hostGraph : hostGraph.plus(fragmentModules.toArray());
        if (mFirstAttach) {
            inject(this);
            mFirstAttach = false;
        }
    }

    protected void unsubscribe() {
        mSubscriptions.unsubscribe();
        // A CompositeSubscription that has been unsubscribed cancels anything added later, so a
        // fresh one replaces it.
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
        // Before onAttach or after onDestroy the graph is null, and this call throws
        // NullPointerException.
        mObjectGraph.inject(target);
    }

    protected List<Object> getModules() {
        return new ArrayList<>();
    }
}
