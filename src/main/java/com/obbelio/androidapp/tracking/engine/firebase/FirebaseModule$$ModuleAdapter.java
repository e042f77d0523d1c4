/*
 * Registers FirebaseModule's two bindings with a Dagger object graph. The first is
 * FirebaseAnalytics, built from a Context. The second is FirebaseEngine, built from the tracking
 * Executor and that FirebaseAnalytics. Each adapter's attach resolves its dependencies from the
 * Linker by key string, getDependencies reports them for validation, and get passes their values
 * to the matching module method. Because the engine requests the analytics key registered here, it
 * receives the same singleton FirebaseAnalytics as any other injectee.
 */
package com.obbelio.androidapp.tracking.engine.firebase;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;
import java.util.concurrent.Executor;

public final class FirebaseModule$$ModuleAdapter extends ModuleAdapter<FirebaseModule> {
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public FirebaseModule$$ModuleAdapter() {
    super(FirebaseModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public FirebaseModule newModule() {
    return new FirebaseModule();
  }

  @Override public void getBindings(BindingsGroup map, FirebaseModule module) {
    // Keys are fully qualified class names and are matched as exact strings. The engine binding
    // depends on the analytics key registered on the next line.
    map.contributeProvidesBinding("com.obbelio.androidapp.tracking.engine.firebase.FirebaseEngine", new ProvideFirebaseEngineProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.firebase.analytics.FirebaseAnalytics", new ProvideFirebaseAnalyticsProvidesAdapter(module));
  }

  public static final class ProvideFirebaseAnalyticsProvidesAdapter extends ProvidesBinding<FirebaseAnalytics> {
    private final FirebaseModule module;
    private Binding<Context> aContext;

    public ProvideFirebaseAnalyticsProvidesAdapter(FirebaseModule module) {
      // Passing true marks the binding as a singleton, matching @Singleton, so
      // FirebaseAnalytics.getInstance runs once per graph.
      super("com.google.firebase.analytics.FirebaseAnalytics", true, "com.obbelio.androidapp.tracking.engine.firebase.FirebaseModule", "provideFirebaseAnalytics");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Context is not bound in this module, so another module in the same graph must supply this
      // key.
      aContext = (Binding<Context>) linker.requestBinding("android.content.Context", FirebaseModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aContext);
    }

    @Override public FirebaseAnalytics get() {
      return module.provideFirebaseAnalytics(aContext.get());
    }
  }

  public static final class ProvideFirebaseEngineProvidesAdapter extends ProvidesBinding<FirebaseEngine> {
    private final FirebaseModule module;
    private Binding<Executor> aExecutor;
    private Binding<FirebaseAnalytics> aFirebaseAnalytics;

    public ProvideFirebaseEngineProvidesAdapter(FirebaseModule module) {
      super("com.obbelio.androidapp.tracking.engine.firebase.FirebaseEngine", true, "com.obbelio.androidapp.tracking.engine.firebase.FirebaseModule", "provideFirebaseEngine");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This string is the key for an Executor qualified with @Named("tracking"). Some other
      // module must bind exactly this key for the engine to link.
      aExecutor = (Binding<Executor>) linker.requestBinding("@javax.inject.Named(value=tracking)/java.util.concurrent.Executor", FirebaseModule.class, getClass().getClassLoader());
      aFirebaseAnalytics = (Binding<FirebaseAnalytics>) linker.requestBinding("com.google.firebase.analytics.FirebaseAnalytics", FirebaseModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aExecutor);
      getBindings.add(aFirebaseAnalytics);
    }

    @Override public FirebaseEngine get() {
      // The arguments follow provideFirebaseEngine's parameter order: Executor first, then
      // FirebaseAnalytics.
      return module.provideFirebaseEngine(aExecutor.get(), aFirebaseAnalytics.get());
    }
  }
}
