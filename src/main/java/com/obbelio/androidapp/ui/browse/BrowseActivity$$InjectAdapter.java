/*
 * Injects BrowseActivity's presenter field through Dagger 1 bindings. attach resolves the
 * presenter binding and the BaseContentActivity members binding, and getDependencies reports both
 * as member-injection dependencies. injectMembers sets this class's field and then delegates to
 * the supertype so inherited fields are filled too. attach must run before get or injectMembers,
 * because both binding fields are null until then.
 */
package com.obbelio.androidapp.ui.browse;

import com.obbelio.androidapp.ui.common.BaseContentActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BrowseActivity$$InjectAdapter extends Binding<BrowseActivity> {
  private Binding<BrowsePresenter> mBrowsePresenter;
  private Binding<BaseContentActivity> supertype;

  public BrowseActivity$$InjectAdapter() {
    super("com.obbelio.androidapp.ui.browse.BrowseActivity", "members/com.obbelio.androidapp.ui.browse.BrowseActivity", false, BrowseActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mBrowsePresenter = (Binding<BrowsePresenter>) linker.requestBinding("com.obbelio.androidapp.ui.browse.BrowsePresenter", BrowseActivity.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's field injector, not for a provider of
    // BaseContentActivity instances.
    supertype = (Binding<BaseContentActivity>) linker.requestBinding("members/com.obbelio.androidapp.ui.common.BaseContentActivity", BrowseActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBrowsePresenter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BrowseActivity get() {
    // Builds the activity with its no-arg constructor and then fills its fields through the same
    // path as injectMembers.
    BrowseActivity result = new BrowseActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BrowseActivity object) {
    object.mBrowsePresenter = mBrowsePresenter.get();
    // Presenter first, then inherited fields; each assignment touches a different field, so
    // neither depends on the other.
    supertype.injectMembers(object);
  }
}
