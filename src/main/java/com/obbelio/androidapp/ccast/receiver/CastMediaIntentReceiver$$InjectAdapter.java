/*
 * Dagger binding that creates CastMediaIntentReceiver and fills its injected fields. attach looks
 * up the CastVideoManager binding and the members binding of InjectingBroadcastReceiver.
 * injectMembers sets mCastManager first and then hands the object to the supertype binding, so
 * inherited fields are filled too. attach must run before get or injectMembers, because both
 * binding fields are null until then.
 */
package com.obbelio.androidapp.ccast.receiver;

import com.obbelio.android.common.di.InjectingBroadcastReceiver;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CastMediaIntentReceiver$$InjectAdapter extends Binding<CastMediaIntentReceiver> {
  private Binding<CastVideoManager> mCastManager;
  private Binding<InjectingBroadcastReceiver> supertype;

  public CastMediaIntentReceiver$$InjectAdapter() {
    super("com.obbelio.androidapp.ccast.receiver.CastMediaIntentReceiver", "members/com.obbelio.androidapp.ccast.receiver.CastMediaIntentReceiver", false, CastMediaIntentReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mCastManager = (Binding<CastVideoManager>) linker.requestBinding("com.obbelio.androidapp.ccast.manager.CastVideoManager", CastMediaIntentReceiver.class, getClass().getClassLoader());
    supertype = (Binding<InjectingBroadcastReceiver>) linker.requestBinding("members/com.obbelio.android.common.di.InjectingBroadcastReceiver", CastMediaIntentReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are listed as member-injection bindings because this receiver is filled
    // through its fields, not through a constructor.
    injectMembersBindings.add(mCastManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CastMediaIntentReceiver get() {
    // Uses the no-argument constructor, then fills its fields exactly as an external injectMembers
    // call would.
    CastMediaIntentReceiver result = new CastMediaIntentReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CastMediaIntentReceiver object) {
    object.mCastManager = mCastManager.get();
    supertype.injectMembers(object);
  }

}
