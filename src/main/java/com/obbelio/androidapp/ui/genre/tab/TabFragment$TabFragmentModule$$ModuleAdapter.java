/*
 * Registers the empty TabFragmentModule with Dagger's runtime graph and names TabFragment as its
 * members-injection target. newModule lets the graph create the module itself, since it takes no
 * constructor arguments and contributes no bindings.
 */
package com.obbelio.androidapp.ui.genre.tab;

import dagger.internal.ModuleAdapter;

public final class TabFragment$TabFragmentModule$$ModuleAdapter extends ModuleAdapter<TabFragment.TabFragmentModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.genre.tab.TabFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public TabFragment$TabFragmentModule$$ModuleAdapter() {
    super(TabFragment.TabFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public TabFragment.TabFragmentModule newModule() {
    return new TabFragment.TabFragmentModule();
  }
}
