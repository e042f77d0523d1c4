/*
 * Exposes NewsFeedUiModule's two @Provides methods to Dagger as bindings keyed by type name.
 * getBindings registers a view binding and a presenter binding. When linked, the presenter binding
 * asks the Linker for the view and the two interactors, and on get() it passes their values to
 * providePresenter. The view binding has no dependencies and returns whatever view the module was
 * built with. There is no newModule override because the module's only constructor takes a view,
 * so a ready module instance has to be handed to the graph.
 */
package com.obbelio.androidapp.ui.home.feed;

import com.obbelio.android.data.interactors.GetNewsInteractor;
import com.obbelio.android.data.interactors.GetSessionInteractor;
import com.obbelio.androidapp.ui.home.feed.NewsFeedPresenter.NewsFeedPresenterView;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class NewsFeedUiModule$$ModuleAdapter extends ModuleAdapter<NewsFeedUiModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.home.feed.NewsFeedFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public NewsFeedUiModule$$ModuleAdapter() {
    super(NewsFeedUiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  /**
   * Both keys go into the same map, so the presenter's request for the view key resolves against
   * this module's own view binding.
   */
  @Override public void getBindings(BindingsGroup map, NewsFeedUiModule module) {
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.home.feed.NewsFeedPresenter$NewsFeedPresenterView", new ProvideViewProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.home.feed.NewsFeedPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<NewsFeedPresenter> {
    private final NewsFeedUiModule module;
    private Binding<NewsFeedPresenterView> aView;
    private Binding<GetNewsInteractor> aGetNewsInteractor;
    private Binding<GetSessionInteractor> aGetSessionInteractor;

    public ProvidePresenterProvidesAdapter(NewsFeedUiModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton on
      // providePresenter; the last two arguments identify the module and method the binding comes
      // from.
      super("com.obbelio.androidapp.ui.home.feed.NewsFeedPresenter", true, "com.obbelio.androidapp.ui.home.feed.NewsFeedUiModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      aView = (Binding<NewsFeedPresenterView>) linker.requestBinding("com.obbelio.androidapp.ui.home.feed.NewsFeedPresenter$NewsFeedPresenterView", NewsFeedUiModule.class, getClass().getClassLoader());
      aGetNewsInteractor = (Binding<GetNewsInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetNewsInteractor", NewsFeedUiModule.class, getClass().getClassLoader());
      aGetSessionInteractor = (Binding<GetSessionInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetSessionInteractor", NewsFeedUiModule.class, getClass().getClassLoader());
    }

    /**
     * All three are listed as get-bindings, not members bindings, because they are used as method
     * arguments; this lets the graph link and check them before get runs.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aView);
      getBindings.add(aGetNewsInteractor);
      getBindings.add(aGetSessionInteractor);
    }

    @Override public NewsFeedPresenter get() {
      return module.providePresenter(aView.get(), aGetNewsInteractor.get(), aGetSessionInteractor.get());
    }
  }

  public static final class ProvideViewProvidesAdapter extends ProvidesBinding<NewsFeedPresenterView> {
    private final NewsFeedUiModule module;

    public ProvideViewProvidesAdapter(NewsFeedUiModule module) {
      super("com.obbelio.androidapp.ui.home.feed.NewsFeedPresenter$NewsFeedPresenterView", true, "com.obbelio.androidapp.ui.home.feed.NewsFeedUiModule", "provideView");
      this.module = module;
      setLibrary(false);
    }

    @Override public NewsFeedPresenterView get() {
      return module.provideView();
    }
  }
}
