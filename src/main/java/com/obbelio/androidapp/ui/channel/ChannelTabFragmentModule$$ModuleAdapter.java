/*
 * Registers the channel tab presenter with a Dagger 1 object graph for ChannelTabFragmentModule.
 * getBindings gives the graph one binding, keyed by the presenter's class name. The linker then
 * calls attach to resolve the follow controller and video assets interactor bindings.
 * getDependencies reports those two for graph validation, and get passes their current values to
 * the module's provider method.
 */
package com.obbelio.androidapp.ui.channel;

import com.obbelio.android.data.interactors.VideoAssetsListInteractor;
import com.obbelio.androidapp.ui.common.controllers.FollowController;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for {@link ChannelTabFragmentModule}.
 */
public final class ChannelTabFragmentModule$$ModuleAdapter extends ModuleAdapter<ChannelTabFragmentModule> {
  /**
   * The members/ prefix keys injection of ChannelTabFragment's fields rather than construction of
   * a ChannelTabFragment.
   */
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.channel.ChannelTabFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ChannelTabFragmentModule$$ModuleAdapter() {
    // The false flags mean the module overrides no bindings, is incomplete so it may rely on
    // bindings from the graph it is added to, and is not a library.
    super(ChannelTabFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public void getBindings(BindingsGroup map, ChannelTabFragmentModule module) {
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.channel.ChannelTabFragmentPresenter", new ProvideChannelTabPresenterProvidesAdapter(module));
  }

  /**
   * Provides the corresponding method on {@code module}.
   */
  public static final class ProvideChannelTabPresenterProvidesAdapter extends ProvidesBinding<ChannelTabFragmentPresenter> {
    private final ChannelTabFragmentModule module;
    private Binding<FollowController> aFollowController;
    private Binding<VideoAssetsListInteractor> aVideoAssetsListInteractor;

    public ProvideChannelTabPresenterProvidesAdapter(ChannelTabFragmentModule module) {
      // The true argument marks the binding as singleton, matching @Singleton on the provider
      // method, so the graph reuses the first presenter it builds.
      super("com.obbelio.androidapp.ui.channel.ChannelTabFragmentPresenter", true, "com.obbelio.androidapp.ui.channel.ChannelTabFragmentModule", "provideChannelTabPresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // attach must run before get; until then both dependency fields are null and get would throw
      // a NullPointerException.
      aFollowController = (Binding<FollowController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.FollowController", ChannelTabFragmentModule.class, getClass().getClassLoader());
      aVideoAssetsListInteractor = (Binding<VideoAssetsListInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.VideoAssetsListInteractor", ChannelTabFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aFollowController);
      getBindings.add(aVideoAssetsListInteractor);
    }

    @Override public ChannelTabFragmentPresenter get() {
      return module.provideChannelTabPresenter(aFollowController.get(), aVideoAssetsListInteractor.get());
    }
  }
}
