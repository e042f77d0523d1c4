package com.obbelio.androidapp.ui.player.gmf;

import android.app.Activity;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for {@link GmfModule}.
 */
public final class GmfModule$$ModuleAdapter extends ModuleAdapter<GmfModule> {
  /**
   * The players the controllers inject through the fragment's graph. This array and the injects of
   * the annotation must list the same classes.
   */
  private static final String[] INJECTS = new String[] { "members/com.obbelio.androidapp.ui.player.gmf.local.LocalGmfPlayer", "members/com.obbelio.androidapp.ui.player.gmf.cast.CastGmfPlayer", "members/com.obbelio.androidapp.ui.player.gmf.ima.ImaAdGmfPlayer", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {  };

  public GmfModule$$ModuleAdapter() {
    // overrides = false, complete = false, library = true, as in the @Module annotation.
    super(GmfModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public GmfModule newModule() {
    return new GmfModule();
  }

  @Override
  public void getBindings(BindingsGroup map, GmfModule module) {
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.gmf.GmfLayerManagerProxy", new ProvideGmfLayerManagerProxyProvidesAdapter(module));
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see GmfModule#provideGmfLayerManagerProxy(Activity)
   */
  public static final class ProvideGmfLayerManagerProxyProvidesAdapter extends ProvidesBinding<GmfLayerManagerProxy> {
    private final GmfModule module;
    private Binding<Activity> activity;

    public ProvideGmfLayerManagerProxyProvidesAdapter(GmfModule module) {
      // Not a singleton: each player builds its LayerManager through a proxy of its own.
      super("com.obbelio.androidapp.ui.player.gmf.GmfLayerManagerProxy", false, "com.obbelio.androidapp.ui.player.gmf.GmfModule", "provideGmfLayerManagerProxy");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      activity = (Binding<Activity>) linker.requestBinding("@javax.inject.Named(value=BasePlayerActivity)/android.app.Activity", GmfModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(activity);
    }

    @Override
    public GmfLayerManagerProxy get() {
      return module.provideGmfLayerManagerProxy(activity.get());
    }
  }
}
