/*
 * Tells Dagger's object graph how to build the two objects that CastModule provides and which
 * class this module may inject. getBindings gives the graph one adapter per provider method, keyed
 * by the provided type's name. At link time, each adapter's attach asks the Linker for its
 * parameter bindings, getDependencies reports them for validation, and get resolves them and calls
 * the matching CastModule method. The CastVideoManager adapter is marked singleton, so the graph
 * keeps one instance; the CastReceiverType adapter is not, so each request calls the provider
 * again.
 */
package com.obbelio.androidapp.ccast;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obbelio.androidapp.ccast.manager.CastReceiverType;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class CastModule$$ModuleAdapter extends ModuleAdapter<CastModule> {
  /**
   * The "members/" prefix makes this a members-injection key, not a provision key, matching the
   * module's injects list.
   */
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ccast.manager.CastVideoManager", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CastModule$$ModuleAdapter() {
    // The flags after INCLUDES follow CastModule's annotation: complete is false, so bindings
    // missing here may come from other modules, and library is true.
    super(CastModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public CastModule newModule() {
    return new CastModule();
  }

  @Override
  public void getBindings(BindingsGroup map, CastModule module) {
    // The CastReceiverType binding registered here is the same one the CastVideoManager adapter
    // later requests by that key in attach.
    map.contributeProvidesBinding("com.obbelio.androidapp.ccast.manager.CastReceiverType", new ProvideCastReceiverTypeProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ccast.manager.CastVideoManager", new ProvideCastVideoManagerProvidesAdapter(module));
  }

  /**
   * Provides an instance of {@code @Provides @Singleton com.obbelio.androidapp.ccast.manager.CastVideoManager} suitable
   * for {@link dagger.ObjectGraph} injection.
   */
  public static final class ProvideCastVideoManagerProvidesAdapter extends ProvidesBinding<CastVideoManager> {
    private final CastModule module;
    private Binding<Context> aContext;
    private Binding<SharedPreferences> aSharedPreferences;
    private Binding<Gson> aGson;
    private Binding<CastReceiverType> aCastReceiverType;

    public ProvideCastVideoManagerProvidesAdapter(CastModule module) {
      // The second argument, true, marks this binding as a singleton; the last two name the module
      // and method, which Dagger uses in its error messages.
      super("com.obbelio.androidapp.ccast.manager.CastVideoManager", true, "com.obbelio.androidapp.ccast.CastModule", "provideCastVideoManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aContext = (Binding<Context>) linker.requestBinding("android.content.Context", CastModule.class, getClass().getClassLoader());
      aSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", CastModule.class, getClass().getClassLoader());
      // The key carries the @Named("api") qualifier, so only a Gson bound under that name
      // satisfies it, and an unqualified Gson binding does not.
      aGson = (Binding<Gson>) linker.requestBinding("@javax.inject.Named(value=api)/com.google.gson.Gson", CastModule.class, getClass().getClassLoader());
      aCastReceiverType = (Binding<CastReceiverType>) linker.requestBinding("com.obbelio.androidapp.ccast.manager.CastReceiverType", CastModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All four parameter bindings are reported so the graph can link and check them before get
      // is ever called.
      getBindings.add(aContext);
      getBindings.add(aSharedPreferences);
      getBindings.add(aGson);
      getBindings.add(aCastReceiverType);
    }

    @Override
    public CastVideoManager get() {
      // Valid only after attach has filled the four bindings; the arguments follow
      // provideCastVideoManager's parameter order: context, preferences, Gson, then type.
      return module.provideCastVideoManager(aContext.get(), aSharedPreferences.get(), aGson.get(), aCastReceiverType.get());
    }
  }

  /**
   * Provides an instance of {@code com.obbelio.androidapp.ccast.manager.CastReceiverType} suitable for
   * {@link dagger.ObjectGraph} injection.
   */
  public static final class ProvideCastReceiverTypeProvidesAdapter extends ProvidesBinding<CastReceiverType> {
    private final CastModule module;
    private Binding<Context> aContext;
    private Binding<SharedPreferences> aSharedPreferences;

    public ProvideCastReceiverTypeProvidesAdapter(CastModule module) {
      // false marks this binding as not a singleton, so each get calls provideCastReceiverType
      // again.
      super("com.obbelio.androidapp.ccast.manager.CastReceiverType", false, "com.obbelio.androidapp.ccast.CastModule", "provideCastReceiverType");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aContext = (Binding<Context>) linker.requestBinding("android.content.Context", CastModule.class, getClass().getClassLoader());
      aSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", CastModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aContext);
      getBindings.add(aSharedPreferences);
    }

    @Override
    public CastReceiverType get() {
      return module.provideCastReceiverType(aContext.get(), aSharedPreferences.get());
    }
  }
}
