/*
 * Fills BaseBackendInteractor's static AutorizationManager field from the graph. attach must
 * resolve the binding before inject copies its value into the static field.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.auth.AutorizationManager;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class BaseBackendInteractor$$StaticInjection extends StaticInjection {
  private Binding<AutorizationManager> mAutorizationManager;

  @Override
  public void attach(Linker linker) {
    mAutorizationManager = (Binding<AutorizationManager>) linker.requestBinding("com.obbelio.android.data.auth.AutorizationManager", BaseBackendInteractor.class, getClass().getClassLoader());
  }

  @Override
  public void inject() {
    // This assignment is the only way the static field gets its value here, so any request made
    // before this runs sees null.
    BaseBackendInteractor.mAutorizationManager = mAutorizationManager.get();
  }
}
