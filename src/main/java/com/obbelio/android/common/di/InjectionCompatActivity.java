/*
 * AppCompat base activity that builds its own Dagger graph before the framework onCreate by
 * extending the application's graph with getModules(), then injects itself and exposes the graph
 * through Injector. Registered view presenters are kept one per class and receive resume, pause
 * and destroy in step with the activity. The default module supplies this activity as Activity, as
 * Context and as Injector, under the Activity qualifier.
 */
package com.obbelio.android.common.di;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obbelio.android.common.ui.ViewPresenter;

import dagger.ObjectGraph;
import dagger.Provides;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Qualifier;

public abstract class InjectionCompatActivity extends AppCompatActivity implements Injector {

    private ObjectGraph mObjectGraph;

    protected final Map<Class, ViewPresenter<?>> mViewPresenters = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // build graph
        ObjectGraph appGraph = ((Injector) getApplication()).getObjectGraph();
        List<Object> activityModules = getModules();
        mObjectGraph = appGraph.plus(activityModules.toArray());
        // The graph is built before super.onCreate because fragments restored there may attach and
        // read getObjectGraph() from this activity.
        inject(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ViewPresenter<?> viewPresenter : mViewPresenters.values()) {
            viewPresenter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ViewPresenter<?> viewPresenter : mViewPresenters.values()) {
            viewPresenter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // release graph
        mObjectGraph = null;
        for (ViewPresenter<?> viewPresenter : mViewPresenters.values()) {
            viewPresenter.destroy();
        }
        // Drops the presenters once they have been destroyed.
        mViewPresenters.clear();
        super.onDestroy();
    }

    @Override
    public final ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    @Override
    public final void inject(Object target) {
        // Works only between onCreate and onDestroy, since the graph is null outside that span.
        mObjectGraph.inject(target);
    }

    /**
     * Subclasses add modules by appending to super.getModules(), which keeps the activity
     * bindings.
     */
    protected List<Object> getModules() {
        List<Object> result = new ArrayList<Object>();
        result.add(new InjectingActivityModule(this, this));
        return result;
    }

    protected final void registerViewPresenter(ViewPresenter aViewPresenter) {
        // The map is keyed by runtime class, so registering a second presenter of the same class
        // replaces the first, and the replaced one gets no further lifecycle calls.
        mViewPresenters.put(aViewPresenter.getClass(), aViewPresenter);
    }

    @dagger.Module(
            library = true
    )
    public static final class InjectingActivityModule {
        private android.app.Activity mActivity;
        private Injector mInjector;

        public InjectingActivityModule(android.app.Activity activity, Injector injector) {
            mActivity = activity;
            mInjector = injector;
        }

        @Provides
        @Activity
        public Context provideActivityContext() {
            return mActivity;
        }

        @Provides
        @Activity
        public android.app.Activity provideActivity() {
            return mActivity;
        }

        @Provides
        @Activity
        public Injector provideActivityInjector() {
            return this.mInjector;
        }

        @Qualifier
        @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
        @Retention(RetentionPolicy.RUNTIME)
        @Documented
        public @interface Activity {

        }
    }
}
