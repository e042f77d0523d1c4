/*
 * Fills a PlayerFragment's injected fields from a Dagger 1 object graph and can also build a new
 * fragment. attach must run first: it asks the Linker for one binding per injected field, plus the
 * members binding of InjectionFragment, and stores them in the fields. getDependencies reports
 * those same bindings to the linker. injectMembers reads each binding's value into the matching
 * fragment field and then hands the object to the superclass binding. get creates a fragment with
 * the no-argument constructor and runs injectMembers on it, so each call returns a new, fully
 * injected instance.
 */
package com.obbelio.androidapp.ui.player.fragment;

import android.content.SharedPreferences;

import com.obbelio.android.common.di.InjectionFragment;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.navigation.indexing.GoogleIndexingClient;
import com.obbelio.androidapp.ui.player.controller.cast.CastPlayerController;
import com.obbelio.androidapp.ui.player.controller.local.LocalPlayerController;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's members. These bindings are created by
 * Dagger and should not be directly interacted with application code.
 */
public final class PlayerFragment$$InjectAdapter extends Binding<PlayerFragment> implements MembersInjector<PlayerFragment>, Provider<PlayerFragment> {
  /**
   * Each field stays null until attach runs, so calling get or injectMembers before linking would
   * fail on the first dereference.
   */
  private Binding<HistoryController> mHistoryController;
  private Binding<CastVideoManager> mCastManager;
  private Binding<GoogleIndexingClient> mIndexingClient;
  private Binding<Tracker> mTracker;
  private Binding<SharedPreferences> mPreferences;
  private Binding<Lazy<LocalPlayerController>> mLocalPlayerControllerLazy;
  private Binding<Lazy<CastPlayerController>> mCastPlayerControllerLazy;
  private Binding<InjectionFragment> supertype;

  public PlayerFragment$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix. The false
    // flag marks the binding as not a singleton, so get builds a new fragment on every call.
    super("com.obbelio.androidapp.ui.player.fragment.PlayerFragment", "members/com.obbelio.androidapp.ui.player.fragment.PlayerFragment", false, com.obbelio.androidapp.ui.player.fragment.PlayerFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mHistoryController = (Binding<HistoryController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.HistoryController", com.obbelio.androidapp.ui.player.fragment.PlayerFragment.class, getClass().getClassLoader());
    mCastManager = (Binding<CastVideoManager>) linker.requestBinding("com.obbelio.androidapp.ccast.manager.CastVideoManager", com.obbelio.androidapp.ui.player.fragment.PlayerFragment.class, getClass().getClassLoader());
    mIndexingClient = (Binding<GoogleIndexingClient>) linker.requestBinding("com.obbelio.androidapp.ui.navigation.indexing.GoogleIndexingClient", com.obbelio.androidapp.ui.player.fragment.PlayerFragment.class, getClass().getClassLoader());
    mTracker = (Binding<Tracker>) linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", com.obbelio.androidapp.ui.player.fragment.PlayerFragment.class, getClass().getClassLoader());
    mPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", com.obbelio.androidapp.ui.player.fragment.PlayerFragment.class, getClass().getClassLoader());
    // The key wraps the controller type in dagger.Lazy, so the fragment gets a handle whose get
    // builds the controller only when first asked for it.
    mLocalPlayerControllerLazy = (Binding<Lazy<LocalPlayerController>>) linker.requestBinding("dagger.Lazy<com.obbelio.androidapp.ui.player.controller.local.LocalPlayerController>", com.obbelio.androidapp.ui.player.fragment.PlayerFragment.class, getClass().getClassLoader());
    mCastPlayerControllerLazy = (Binding<Lazy<CastPlayerController>>) linker.requestBinding("dagger.Lazy<com.obbelio.androidapp.ui.player.controller.cast.CastPlayerController>", com.obbelio.androidapp.ui.player.fragment.PlayerFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of InjectionFragment, not for a provider of
    // it. The two extra flags let the superclass have no injectable fields of its own.
    supertype = (Binding<InjectionFragment>) linker.requestBinding("members/com.obbelio.android.common.di.InjectionFragment", com.obbelio.androidapp.ui.player.fragment.PlayerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into the get set, because get uses the
    // no-argument constructor and these values only fill fields.
    injectMembersBindings.add(mHistoryController);
    injectMembersBindings.add(mCastManager);
    injectMembersBindings.add(mIndexingClient);
    injectMembersBindings.add(mTracker);
    injectMembersBindings.add(mPreferences);
    injectMembersBindings.add(mLocalPlayerControllerLazy);
    injectMembersBindings.add(mCastPlayerControllerLazy);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.obbelio.androidapp.ui.player.fragment.PlayerFragment get() {
    com.obbelio.androidapp.ui.player.fragment.PlayerFragment result = new com.obbelio.androidapp.ui.player.fragment.PlayerFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.obbelio.androidapp.ui.player.fragment.PlayerFragment object) {
    object.mHistoryController = mHistoryController.get();
    object.mCastManager = mCastManager.get();
    object.mIndexingClient = mIndexingClient.get();
    object.mTracker = mTracker.get();
    object.mPreferences = mPreferences.get();
    object.mLocalPlayerControllerLazy = mLocalPlayerControllerLazy.get();
    object.mCastPlayerControllerLazy = mCastPlayerControllerLazy.get();
    // The subclass fields are filled first, then InjectionFragment's own fields, through the
    // members binding requested in attach.
    supertype.injectMembers(object);
  }

}
