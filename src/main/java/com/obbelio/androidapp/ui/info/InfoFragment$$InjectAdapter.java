/*
 * Lets Dagger create and field-inject InfoFragment. attach looks up the Tracker binding and
 * InfoFragment's superclass members binding. injectMembers then sets mTracker before handing the
 * object to the superclass binding.
 */
package com.obbelio.androidapp.ui.info;

import com.obbelio.android.common.di.InjectionFragment;
import com.obbelio.androidapp.tracking.Tracker;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code javax.inject.Provider}-binding for {@link InfoFragment}.
 */
public final class InfoFragment$$InjectAdapter extends Binding<InfoFragment> {
  private Binding<Tracker> mTracker;
  private Binding<InjectionFragment> supertype;

  public InfoFragment$$InjectAdapter() {
    super("com.obbelio.androidapp.ui.info.InfoFragment", "members/com.obbelio.androidapp.ui.info.InfoFragment", false, InfoFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mTracker = (Binding<Tracker>) linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", InfoFragment.class, getClass().getClassLoader());
    supertype = (Binding<InjectionFragment>) linker.requestBinding("members/com.obbelio.android.common.di.InjectionFragment", InfoFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members bindings because they fill fields after construction rather than supply
    // constructor arguments.
    injectMembersBindings.add(mTracker);
    injectMembersBindings.add(supertype);
  }

  @Override
  public InfoFragment get() {
    // The no-arg constructor runs first and injection follows, so a fragment obtained this way has
    // its fields set before it is returned.
    InfoFragment result = new InfoFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InfoFragment object) {
    object.mTracker = mTracker.get();
    supertype.injectMembers(object);
  }
}
