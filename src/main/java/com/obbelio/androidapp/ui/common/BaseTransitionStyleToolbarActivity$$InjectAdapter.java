/*
 * Dagger members-injection binding that fills the four injected fields of
 * BaseTransitionStyleToolbarActivity and then passes the same instance to the superclass's
 * injector. attach resolves one binding per field plus the superclass's members binding,
 * getDependencies reports all five as members-injection dependencies, and injectMembers reads each
 * binding's value into the matching field. attach has to run before injectMembers, because until
 * then every binding field is null.
 */
package com.obbelio.androidapp.ui.common;

import android.content.SharedPreferences;

import com.obbelio.android.common.di.InjectionCompatActivity;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.tracking.Tracker;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<BaseTransitionStyleToolbarActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.</li>
 * <li>Injecting the fields of the most derived class.</li>
 * <li>Delegating injection of the fields of superclasses to adapters for
 *     those classes.</li>
 * </ul>
 */
public final class BaseTransitionStyleToolbarActivity$$InjectAdapter extends Binding<BaseTransitionStyleToolbarActivity> {
  /**
   * Each field holds the linked binding for one injected field of the activity; all stay null
   * until attach runs.
   */
  private Binding<Tracker> mTracker;
  private Binding<AccountController> mAccountController;
  private Binding<CastVideoManager> mCastManager;
  private Binding<SharedPreferences> mPreferences;
  private Binding<InjectionCompatActivity> supertype;

  public BaseTransitionStyleToolbarActivity$$InjectAdapter() {
    // The provide key is null and only a "members/" key is given, so this binding injects fields
    // of an existing instance and never constructs one.
    super(null, "members/com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity", false, com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity.class);
  }

  /**
   * Links Dagger's bindings for the injected fields.
   */
  @Override
  public void attach(Linker linker) {
    mTracker = (Binding<Tracker>) linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity.class, getClass().getClassLoader());
    mAccountController = (Binding<AccountController>) linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity.class, getClass().getClassLoader());
    mCastManager = (Binding<CastVideoManager>) linker.requestBinding("com.obbelio.androidapp.ccast.manager.CastVideoManager", com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity.class, getClass().getClassLoader());
    mPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity.class, getClass().getClassLoader());
    // Unlike the field keys, this key has the "members/" prefix, so it asks for the superclass's
    // field injector rather than for an instance of it.
    supertype = (Binding<InjectionCompatActivity>) linker.requestBinding("members/com.obbelio.android.common.di.InjectionCompatActivity", com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the injected fields' bindings to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mTracker);
    injectMembersBindings.add(mAccountController);
    injectMembersBindings.add(mCastManager);
    injectMembersBindings.add(mPreferences);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the annotated fields and delegates to the superclass binding.
   */
  @Override
  public void injectMembers(BaseTransitionStyleToolbarActivity object) {
    object.mTracker = mTracker.get();
    object.mAccountController = mAccountController.get();
    object.mCastManager = mCastManager.get();
    object.mPreferences = mPreferences.get();
    // The superclass fields are injected after this class's own, on the same object.
    supertype.injectMembers(object);
  }

}
