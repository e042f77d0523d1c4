/*
 * Performs Dagger member injection for SynopsisDialog. When linked, it looks up the Tracker
 * binding and the ObbelioDefaultDialog members binding; it then fills the dialog's mTracker field
 * and runs the parent class's injection. attach must run before injectMembers, because both
 * bindings stay null until then.
 */
package com.obbelio.androidapp.ui.common.synopsis;

import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.ui.common.dlg.ObbelioDefaultDialog;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for com.obbelio.androidapp.ui.common.synopsis.SynopsisDialog
 */
public final class SynopsisDialog$$InjectAdapter extends Binding<SynopsisDialog> implements MembersInjector<SynopsisDialog> {
  private Binding<Tracker> mTracker;
  private Binding<ObbelioDefaultDialog> supertype;

  public SynopsisDialog$$InjectAdapter() {
    // A null provide key means this binding only injects members into an existing dialog and
    // cannot create one. It is also not a singleton.
    super(null, "members/com.obbelio.androidapp.ui.common.synopsis.SynopsisDialog", false, SynopsisDialog.class);
  }

  /**
   * Requests the bindings this adapter depends on.
   */
  @Override
  public void attach(Linker linker) {
    mTracker = (Binding<Tracker>) linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", SynopsisDialog.class, getClass().getClassLoader());
    supertype = (Binding<ObbelioDefaultDialog>) linker.requestBinding("members/com.obbelio.androidapp.ui.common.dlg.ObbelioDefaultDialog", SynopsisDialog.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Reports the bindings needed for member injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mTracker);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any member fields annotated with @Inject.
   */
  @Override
  public void injectMembers(SynopsisDialog object) {
    object.mTracker = mTracker.get();
    // Parent-class fields are injected after this class's own field.
    supertype.injectMembers(object);
  }

}
