/*
 * Binds TabFragment into Dagger's runtime graph. attach resolves the watch-later and like
 * controller bindings plus InjectionFragment's members binding. injectMembers assigns the two
 * controller fields directly, so those fields must stay visible to this class, and then lets the
 * supertype binding inject InjectionFragment's own fields. get creates a new fragment and injects
 * it.
 */
package com.obbelio.androidapp.ui.genre.tab;

import com.obbelio.android.common.di.InjectionFragment;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TabFragment$$InjectAdapter extends Binding<TabFragment> {
  private Binding<WatchLaterController> mWatchLaterController;
  private Binding<LikeController> mLikeController;
  private Binding<InjectionFragment> supertype;

  public TabFragment$$InjectAdapter() {
    // The third argument, false, means this is not a singleton, so each get returns a new
    // fragment.
    super("com.obbelio.androidapp.ui.genre.tab.TabFragment", "members/com.obbelio.androidapp.ui.genre.tab.TabFragment", false, TabFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mWatchLaterController = (Binding<WatchLaterController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.WatchLaterController", TabFragment.class, getClass().getClassLoader());
    mLikeController = (Binding<LikeController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.LikeController", TabFragment.class, getClass().getClassLoader());
    // The false argument lets the supertype have no injectable fields of its own.
    supertype = (Binding<InjectionFragment>) linker.requestBinding("members/com.obbelio.android.common.di.InjectionFragment", TabFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set because they fill fields rather than constructor
    // arguments.
    injectMembersBindings.add(mWatchLaterController);
    injectMembersBindings.add(mLikeController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TabFragment get() {
    TabFragment result = new TabFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TabFragment object) {
    object.mWatchLaterController = mWatchLaterController.get();
    object.mLikeController = mLikeController.get();
    supertype.injectMembers(object);
  }

}
