/*
 * Exposes GenreUiModule to Dagger's runtime graph. It names GenreActivity as the members-injection
 * entry point and registers two provides bindings, each keyed by a class-name string. The view
 * binding returns the module's stored view. The presenter binding resolves its three dependencies
 * in attach, reports them in getDependencies, and passes their values to providePresenter in get.
 * Keys must match the binary type names, with $ for the nested GenreView, or the linker cannot
 * match them.
 */
package com.obbelio.androidapp.ui.genre;

import com.obbelio.android.data.interactors.VideoAssetsListInteractor;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class GenreUiModule$$ModuleAdapter extends ModuleAdapter<GenreUiModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.genre.GenreActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public GenreUiModule$$ModuleAdapter() {
    // The flags are overrides, complete and library, and all are false. Setting complete to false
    // lets dependencies such as the interactor come from the parent UiModule graph.
    super(GenreUiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public void getBindings(BindingsGroup map, GenreUiModule module) {
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.genre.GenrePresenter$GenreView", new ProvideViewProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.genre.GenrePresenter", new ProvidePresenterProvidesAdapter(module));
  }

  public static final class ProvideViewProvidesAdapter extends ProvidesBinding<GenrePresenter.GenreView> {
    private final GenreUiModule module;

    public ProvideViewProvidesAdapter(GenreUiModule module) {
      // The second argument, true, marks the binding as a singleton, matching @Singleton on
      // provideView.
      super("com.obbelio.androidapp.ui.genre.GenrePresenter$GenreView", true, "com.obbelio.androidapp.ui.genre.GenreUiModule", "provideView");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public GenrePresenter.GenreView get() {
      return module.provideView();
    }
  }

  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<GenrePresenter> {
    private final GenreUiModule module;
    private Binding<GenrePresenter.GenreView> genreView;
    private Binding<VideoAssetsListInteractor> videoAssetsListInteractor;
    private Binding<ContentItemConversionsProvider> contentItemConversionsProvider;

    public ProvidePresenterProvidesAdapter(GenreUiModule module) {
      super("com.obbelio.androidapp.ui.genre.GenrePresenter", true, "com.obbelio.androidapp.ui.genre.GenreUiModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Dependencies are resolved here rather than in the constructor, because the linker supplies
      // them only while the graph is being linked. Until then the three fields are null and get
      // cannot run.
      genreView = (Binding<GenrePresenter.GenreView>) linker.requestBinding("com.obbelio.androidapp.ui.genre.GenrePresenter$GenreView", GenreUiModule.class, getClass().getClassLoader());
      videoAssetsListInteractor = (Binding<VideoAssetsListInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.VideoAssetsListInteractor", GenreUiModule.class, getClass().getClassLoader());
      contentItemConversionsProvider = (Binding<ContentItemConversionsProvider>) linker.requestBinding("com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider", GenreUiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All three go into the provision set because they are passed as method arguments, not
      // injected into fields.
      getBindings.add(genreView);
      getBindings.add(videoAssetsListInteractor);
      getBindings.add(contentItemConversionsProvider);
    }

    @Override
    public GenrePresenter get() {
      // Reads the current value of each dependency binding and hands them to the module, which
      // builds the presenter.
      return module.providePresenter(genreView.get(), videoAssetsListInteractor.get(), contentItemConversionsProvider.get());
    }
  }
}
