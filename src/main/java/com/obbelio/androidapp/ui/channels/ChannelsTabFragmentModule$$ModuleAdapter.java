/*
 * Registers the channels tab presenter with a Dagger 1 object graph for ChannelsTabFragmentModule.
 * getBindings contributes a single binding under the presenter's class name. attach asks the
 * linker for the follow controller and channels list interactor bindings, and getDependencies
 * reports both so the graph can validate them. get forwards their values to the module's provider
 * method.
 */
package com.obbelio.androidapp.ui.channels;

import com.obbelio.android.data.interactors.ChannelsListInteractor;
import com.obbelio.androidapp.ui.common.controllers.FollowController;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for {@link ChannelsTabFragmentModule}.
 */
public final class ChannelsTabFragmentModule$$ModuleAdapter extends ModuleAdapter<ChannelsTabFragmentModule> {
  /**
   * Keys members injection of ChannelsTabFragment, that is, filling its injectable fields rather
   * than constructing it.
   */
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.channels.ChannelsTabFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ChannelsTabFragmentModule$$ModuleAdapter() {
    // The false flags declare no overrides, an incomplete module whose missing bindings come from
    // the graph it is added to, and a non-library module.
    super(ChannelsTabFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public void getBindings(BindingsGroup map, ChannelsTabFragmentModule module) {
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.channels.ChannelsTabFragmentPresenter", new ProvideChannelsTabPresenterProvidesAdapter(module));
  }

  /**
   * Provides the corresponding method on {@code module}.
   */
  public static final class ProvideChannelsTabPresenterProvidesAdapter extends ProvidesBinding<ChannelsTabFragmentPresenter> {
    private final ChannelsTabFragmentModule module;
    private Binding<FollowController> aFollowController;
    private Binding<ChannelsListInteractor> aChannelsInteractor;

    public ProvideChannelsTabPresenterProvidesAdapter(ChannelsTabFragmentModule module) {
      // true marks the binding as singleton, so the presenter is built once per graph and then
      // reused.
      super("com.obbelio.androidapp.ui.channels.ChannelsTabFragmentPresenter", true, "com.obbelio.androidapp.ui.channels.ChannelsTabFragmentModule", "provideChannelsTabPresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Both bindings must be attached before get is called; otherwise the fields are still null
      // and get throws a NullPointerException.
      aFollowController = (Binding<FollowController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.FollowController", ChannelsTabFragmentModule.class, getClass().getClassLoader());
      aChannelsInteractor = (Binding<ChannelsListInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.ChannelsListInteractor", ChannelsTabFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aFollowController);
      getBindings.add(aChannelsInteractor);
    }

    @Override public ChannelsTabFragmentPresenter get() {
      return module.provideChannelsTabPresenter(aFollowController.get(), aChannelsInteractor.get());
    }
  }
}
