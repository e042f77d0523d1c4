/*
 * Module adapter for InjectionActivity.InjectingActivityModule. It registers three bindings under
 * the Activity qualifier: the module's activity as Activity and as Context, and its injector as
 * Injector. Each binding wraps the module instance passed to getBindings and calls the matching
 * provider method on every get(), so each value comes straight from the module's fields. The
 * module declares no injectable types, static injections or includes.
 */
package com.obbelio.android.common.di;

import android.app.Activity;
import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manager of modules and how they are used to inject the graph.
 */
public final class InjectionActivity$InjectingActivityModule$$ModuleAdapter
        extends ModuleAdapter<InjectionActivity.InjectingActivityModule> {
    private static final String[] INJECTS = {

    };
    private static final Class<?>[] STATIC_INJECTIONS = {
    };
    private static final Class<?>[] INCLUDES = {
    };

    public InjectionActivity$InjectingActivityModule$$ModuleAdapter() {
        // The flags declare that the module does not override other bindings, that it is complete,
        // and that it is a library, so bindings nobody uses are not reported.
        super(InjectionActivity.InjectingActivityModule.class, INJECTS, STATIC_INJECTIONS,
                false, INCLUDES, true, true);
    }

    @Override public void getBindings(BindingsGroup map,
                                      InjectionActivity.InjectingActivityModule module) {
        // Each key is the qualifier annotation and the bound type joined by a slash. It must match
        // the key of an injection point that carries @Activity with the same type, or the lookup
        // finds nothing.
        map.contributeProvidesBinding("@com.obbelio.android.common.di.InjectionActivity$InjectingActivityModule$Activity()/android.app.Activity", new ProvideActivityProvidesAdapter(module));
        map.contributeProvidesBinding("@com.obbelio.android.common.di.InjectionActivity$InjectingActivityModule$Activity()/android.content.Context", new ProvideActivityContextProvidesAdapter(module));
        map.contributeProvidesBinding("@com.obbelio.android.common.di.InjectionActivity$InjectingActivityModule$Activity()/com.obbelio.android.common.di.Injector", new ProvideActivityInjectorProvidesAdapter(module));
    }

    /**
     * A binding provider of {@link Injector module.provideActivityInjector()}
     */
    public static final class ProvideActivityInjectorProvidesAdapter extends ProvidesBinding<Injector> {
        private final InjectionActivity.InjectingActivityModule module;

        public ProvideActivityInjectorProvidesAdapter(InjectionActivity.InjectingActivityModule module) {
            // The arguments are the binding key, a non-singleton flag, and the module class and
            // method names used in diagnostics.
            super("@com.obbelio.android.common.di.InjectionActivity$InjectingActivityModule$Activity()/com.obbelio.android.common.di.Injector", false, "com.obbelio.android.common.di.InjectionActivity.InjectingActivityModule", "provideActivityInjector");
            this.module = module;
            // Marks the binding as library so that it is not reported as unused.
            setLibrary(true);
        }

        @Override public Injector get() {
            // Calls the module on every request; nothing is cached because the binding is not a
            // singleton.
            return module.provideActivityInjector();
        }
    }

    /**
     * A binding provider of {@link Context module.provideActivityContext()}
     */
    public static final class ProvideActivityContextProvidesAdapter
            extends ProvidesBinding<Context> {
        private final InjectionActivity.InjectingActivityModule module;

        public ProvideActivityContextProvidesAdapter(InjectionActivity.InjectingActivityModule module) {
            // Uses the same qualifier as the Activity binding, so the activity can be requested
            // either as an @Activity Context or as an @Activity Activity.
            super("@com.obbelio.android.common.di.InjectionActivity$InjectingActivityModule$Activity()/android.content.Context", false, "com.obbelio.android.common.di.InjectionActivity.InjectingActivityModule", "provideActivityContext");
            this.module = module;
            setLibrary(true);
        }

        @Override public Context get() {
            // Returns the same activity object that provideActivity returns, typed as Context.
            return module.provideActivityContext();
        }
    }

    /**
     * A binding provider of {@link Activity module.provideActivity()}
     */
    public static final class ProvideActivityProvidesAdapter
            extends ProvidesBinding<Activity> {
        private final InjectionActivity.InjectingActivityModule module;

        public ProvideActivityProvidesAdapter(InjectionActivity.InjectingActivityModule module) {
            super("@com.obbelio.android.common.di.InjectionActivity$InjectingActivityModule$Activity()/android.app.Activity", false, "com.obbelio.android.common.di.InjectionActivity.InjectingActivityModule", "provideActivity");
            this.module = module;
            setLibrary(true);
        }

        @Override public Activity get() {
            // Calls the module on every request, so the result follows the module's activity
            // field.
            return module.provideActivity();
        }
    }
}
