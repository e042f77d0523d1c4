/*
 * Supplies members injection for GenreActivity: attach resolves the presenter binding and the
 * BaseContentActivity members binding, getDependencies reports both, and injectMembers fills the
 * presenter field before handing the object to the supertype binding. attach must run before get
 * or injectMembers, because both read the bindings it sets.
 */
package com.obbelio.androidapp.ui.genre;

import com.obbelio.androidapp.ui.common.BaseContentActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} for members injection of {@link GenreActivity}
 */
public final class GenreActivity$$InjectAdapter extends Binding<GenreActivity> {
  private Binding<GenrePresenter> mPresenter;
  private Binding<BaseContentActivity> supertype;

  @SuppressWarnings("unchecked")
  public GenreActivity$$InjectAdapter() {
    super("com.obbelio.androidapp.ui.genre.GenreActivity", "members/com.obbelio.androidapp.ui.genre.GenreActivity", false, GenreActivity.class);
  }
  
  @Override
  public void attach(Linker linker) {
    mPresenter = (Binding<GenrePresenter>) linker.requestBinding("com.obbelio.androidapp.ui.genre.GenrePresenter", GenreActivity.class, getClass().getClassLoader());
    // The supertype is requested by its members key, so fields declared in BaseContentActivity are
    // injected through that class's own binding.
    supertype = (Binding<BaseContentActivity>) linker.requestBinding("members/com.obbelio.androidapp.ui.common.BaseContentActivity", GenreActivity.class, getClass().getClassLoader(), false, true);
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(supertype);
  }
  
  @Override
  public GenreActivity get() {
    // get builds a new activity and injects it fully: the presenter first, then the supertype
    // fields.
    GenreActivity result = new GenreActivity();
    injectMembers(result);
    return result;
  }
  
  @Override
  public void injectMembers(GenreActivity object) {
    object.mPresenter = mPresenter.get();
    supertype.injectMembers(object);
  }
  
}
