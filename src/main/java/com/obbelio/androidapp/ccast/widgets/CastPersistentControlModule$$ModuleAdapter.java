/*
 * Dagger 1 adapter that registers CastPersistentControlModule with the object graph. It lists the
 * four fragment classes the module may inject members into and contributes one provides binding,
 * which returns the module's stored fragment. The constructor marks the module as not complete and
 * not a library, so dependencies that cannot be resolved here are allowed.
 */
package com.obbelio.androidapp.ccast.widgets;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

public final class CastPersistentControlModule$$ModuleAdapter extends ModuleAdapter<CastPersistentControlModule> {
  /**
   * Keys carry the "members/" prefix, which marks them as members-injection entry points rather
   * than provided types.
   */
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ccast.widgets.CastPersistentControlFragment", "members/com.obbelio.androidapp.ccast.widgets.SeriesPageCastPersistentControlFragment", "members/com.obbelio.androidapp.ccast.widgets.ChannelPageCastPersistentControlFragment", "members/com.obbelio.androidapp.ccast.widgets.PlayerPageCastPersistentControlFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CastPersistentControlModule$$ModuleAdapter() {
    super(CastPersistentControlModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, false /*library*/);
  }

  /**
   * The module instance is passed in rather than created here, because the module's only
   * constructor needs the fragment.
   */
  @Override public void getBindings(BindingsGroup map, CastPersistentControlModule module) {
    map.contributeProvidesBinding("com.obbelio.androidapp.ccast.widgets.CastPersistentControlFragment", new ProvidePersistentControlFragmentProvidesAdapter(module));
  }

  public static final class ProvidePersistentControlFragmentProvidesAdapter extends ProvidesBinding<CastPersistentControlFragment> {
    private final CastPersistentControlModule module;

    public ProvidePersistentControlFragmentProvidesAdapter(CastPersistentControlModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton on
      // providePersistentControlFragment.
      super("com.obbelio.androidapp.ccast.widgets.CastPersistentControlFragment", true, "com.obbelio.androidapp.ccast.widgets.CastPersistentControlModule", "providePersistentControlFragment");
      this.module = module;
      setLibrary(false);
    }

    @Override public CastPersistentControlFragment get() {
      return module.providePersistentControlFragment();
    }
  }
}
