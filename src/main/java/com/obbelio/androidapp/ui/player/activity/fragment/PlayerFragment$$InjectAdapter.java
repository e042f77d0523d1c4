/*
 * Acts as the Dagger 1 binding that builds and field-injects PlayerFragment. attach resolves one
 * binding per injected field, plus one for the members of InjectionFragment, using string keys.
 * getDependencies reports those bindings to the graph. get and injectMembers then copy their
 * values into the fragment's fields. attach must run before get or injectMembers, because until
 * then every binding field is null.
 */
package com.obbelio.androidapp.ui.player.activity.fragment;

import android.content.SharedPreferences;

import com.obbelio.android.common.di.InjectionFragment;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.navigation.indexing.GoogleIndexingClient;
import com.obbelio.androidapp.ui.player.controller.CastPlayerController;
import com.obbelio.androidapp.ui.player.controller.LocalPlayerController;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PlayerFragment$$InjectAdapter extends Binding<PlayerFragment> {
  private Binding<HistoryController> mHistoryController;
  private Binding<CastVideoManager> mCastManager;
  private Binding<GoogleIndexingClient> mIndexingClient;
  private Binding<Tracker> mTracker;
  private Binding<SharedPreferences> mPreferences;
  private Binding<Lazy<LocalPlayerController>> mLocalPlayerControllerLazy;
  private Binding<Lazy<CastPlayerController>> mCastPlayerControllerLazy;
  private Binding<InjectionFragment> supertype;

  public PlayerFragment$$InjectAdapter() {
    // The provide key and the "members/" key name PlayerFragment for direct requests and for
    // member-only injection. The false flag makes the binding non-singleton, so each get() builds
    // a new fragment.
    super("com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment", "members/com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment", false, PlayerFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name, and the fragment class is passed as the
    // requester. A key with no binding in the graph is reported as a missing dependency of
    // PlayerFragment.
    mHistoryController = (Binding<HistoryController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.HistoryController", PlayerFragment.class, getClass().getClassLoader());
    mCastManager = (Binding<CastVideoManager>) linker.requestBinding("com.obbelio.androidapp.ccast.manager.CastVideoManager", PlayerFragment.class, getClass().getClassLoader());
    mIndexingClient = (Binding<GoogleIndexingClient>) linker.requestBinding("com.obbelio.androidapp.ui.navigation.indexing.GoogleIndexingClient", PlayerFragment.class, getClass().getClassLoader());
    mTracker = (Binding<Tracker>) linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", PlayerFragment.class, getClass().getClassLoader());
    mPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", PlayerFragment.class, getClass().getClassLoader());
    // The key asks for the Lazy wrapper itself, so resolving it does not yet build a
    // LocalPlayerController.
    mLocalPlayerControllerLazy = (Binding<Lazy<LocalPlayerController>>) linker.requestBinding("dagger.Lazy<com.obbelio.androidapp.ui.player.controller.LocalPlayerController>", PlayerFragment.class, getClass().getClassLoader());
    mCastPlayerControllerLazy = (Binding<Lazy<CastPlayerController>>) linker.requestBinding("dagger.Lazy<com.obbelio.androidapp.ui.player.controller.CastPlayerController>", PlayerFragment.class, getClass().getClassLoader());
    // The extra flags allow InjectionFragment's members binding to have no @Inject fields, and
    // mark it as a library binding.
    supertype = (Binding<InjectionFragment>) linker.requestBinding("members/com.obbelio.android.common.di.InjectionFragment", PlayerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the get set, because PlayerFragment
    // is built with its no-argument constructor and receives everything through fields.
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
  public PlayerFragment get() {
    PlayerFragment result = new PlayerFragment();
    // The fragment is injected right after construction, so its @Inject fields are set before any
    // lifecycle callback runs.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PlayerFragment object) {
    // Fields are read from the bindings on each call, so injecting again replaces the previous
    // references.
    object.mHistoryController = mHistoryController.get();
    object.mCastManager = mCastManager.get();
    object.mIndexingClient = mIndexingClient.get();
    object.mTracker = mTracker.get();
    object.mPreferences = mPreferences.get();
    // For the two controllers this stores a Lazy handle; the controller is only created when the
    // fragment calls get() on it.
    object.mLocalPlayerControllerLazy = mLocalPlayerControllerLazy.get();
    object.mCastPlayerControllerLazy = mCastPlayerControllerLazy.get();
    // Superclass fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
