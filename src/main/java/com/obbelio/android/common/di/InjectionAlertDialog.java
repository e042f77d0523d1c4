/*
 * Base support alert dialog that, in onCreate, extends the application's Dagger graph with
 * getModules(), injects itself and registers with the EventBus. When it is detached from its
 * window, it unregisters from the bus, unsubscribes its RxJava subscriptions and drops the graph.
 */
package com.obbelio.android.common.di;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.obbelio.android.common.utils.EventBus;

import dagger.ObjectGraph;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class InjectionAlertDialog extends AlertDialog implements Injector {

    private ObjectGraph mObjectGraph;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected InjectionAlertDialog(Context context) {
        super(context);
    }

    protected InjectionAlertDialog( final Context context,  final boolean cancelable,
                                     final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected InjectionAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The graph extends the application's graph, not an activity's, so bindings qualified with
        // an activity's Activity annotation are not available here. The application context must
        // implement Injector.
        super.onCreate(savedInstanceState);
        // build graph
        ObjectGraph appGraph = ((Injector) getContext().getApplicationContext()).getObjectGraph();
        List<Object> fragmentModules = getModules();
        mObjectGraph = appGraph.plus(fragmentModules.toArray());
        inject(this);
        EventBus.register(this);
    }

    protected void unsubscribe() {
        mSubscriptions.unsubscribe();
        // A fresh CompositeSubscription is needed because an unsubscribed one would immediately
        // unsubscribe anything added to it later.
        mSubscriptions = new CompositeSubscription();
    }

    protected void addSubscription(Subscription aSubscription) {
        mSubscriptions.add(aSubscription);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.unregister(this);
        unsubscribe();
        // release graph
        mObjectGraph = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    @Override
    public final void inject(Object target) {
        // Works only between onCreate and detachment from the window, since the graph is null
        // outside that span.
        mObjectGraph.inject(target);
    }

    protected abstract List<Object> getModules();
}
