/*
 * Lists the two @Provides methods of SeriesUIModule to Dagger's runtime graph. getBindings
 * registers one binding for the view and one for the presenter. The view binding returns the view
 * held by the module. The presenter binding first resolves seven dependencies in attach and
 * reports them through getDependencies. Its get then fetches each dependency and passes them to
 * providePresenter.
 */
package com.obbelio.androidapp.ui.serie;

import com.obbelio.android.data.interactors.GetChannelByIdInteractor;
import com.obbelio.android.data.interactors.GetEpisodesInteractor;
import com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for {@link SeriesUIModule}.
 */
public final class SeriesUIModule$$ModuleAdapter extends ModuleAdapter<SeriesUIModule> {
  /**
   * The members key of SeriesActivity marks it as the one class this module injects.
   */
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.serie.SeriesActivity", };
  /**
   * Empty arrays because the module injects no static fields and includes no other modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SeriesUIModule$$ModuleAdapter() {
    // The flags say the module overrides nothing, is incomplete because its dependencies come from
    // the graph it is added to, and is not a library.
    super(SeriesUIModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        false /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, SeriesUIModule module) {
    // Keys are fully qualified class names, with $ joining the nested View interface to
    // SeriesPresenter, matching the key used in attach.
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.serie.SeriesPresenter$View", new ProvideViewProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.serie.SeriesPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * A {@code Binding<SeriesPresenter.View>} which was annotated with {@code @Provides}. This
   * implementation delegates to the {@code @Provides} method of a module.
   */
  public static final class ProvideViewProvidesAdapter extends ProvidesBinding<SeriesPresenter.View> {
    /**
     * Holds the module instance whose provideView supplies the value.
     */
    private final SeriesUIModule module;

    public ProvideViewProvidesAdapter(SeriesUIModule module) {
      // true makes this a singleton binding, so the graph reuses the view it first gets; the last
      // two strings name the module and method for error messages.
      super("com.obbelio.androidapp.ui.serie.SeriesPresenter$View", true, "com.obbelio.androidapp.ui.serie.SeriesUIModule", "provideView");
      this.module = module;
      // Marks the binding as not a library binding, so it counts as used in graph checks.
      setLibrary(false);
    }

    @Override
    public SeriesPresenter.View get() {
      return module.provideView();
    }
  }

  /**
   * A {@code Binding<SeriesPresenter>} which was annotated with {@code @Provides}. This
   * implementation delegates to the {@code @Provides} method of a module.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<SeriesPresenter> {
    private final SeriesUIModule module;
    /**
     * These fields stay null until attach resolves them; get must not run before that.
     */
    private Binding<SeriesPresenter.View> aView;
    private Binding<GetSerieByOriginIdInteractor> aSeriesInteractor;
    private Binding<GetChannelByIdInteractor> aChannelByIdInteractor;
    private Binding<GetEpisodesInteractor> aGetEpisodesDetailInteractor;
    private Binding<ULContentItemCreator> aContentItemCreator;
    private Binding<ContentItemConversionsProvider> aContentItemConversionsProvider;
    private Binding<AccountController> aAccountController;

    public ProvidePresenterProvidesAdapter(SeriesUIModule module) {
      super("com.obbelio.androidapp.ui.serie.SeriesPresenter", true, "com.obbelio.androidapp.ui.serie.SeriesUIModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Each dependency is requested by its key, with SeriesUIModule named as the class that
      // requires it.
      aView = (Binding<SeriesPresenter.View>) linker.requestBinding("com.obbelio.androidapp.ui.serie.SeriesPresenter$View", SeriesUIModule.class, getClass().getClassLoader());
      aSeriesInteractor = (Binding<GetSerieByOriginIdInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor", SeriesUIModule.class, getClass().getClassLoader());
      aChannelByIdInteractor = (Binding<GetChannelByIdInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetChannelByIdInteractor", SeriesUIModule.class, getClass().getClassLoader());
      aGetEpisodesDetailInteractor = (Binding<GetEpisodesInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetEpisodesInteractor", SeriesUIModule.class, getClass().getClassLoader());
      aContentItemCreator = (Binding<ULContentItemCreator>) linker.requestBinding("com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator", SeriesUIModule.class, getClass().getClassLoader());
      aContentItemConversionsProvider = (Binding<ContentItemConversionsProvider>) linker.requestBinding("com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider", SeriesUIModule.class, getClass().getClassLoader());
      aAccountController = (Binding<AccountController>) linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", SeriesUIModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All seven go into getBindings, not injectMembersBindings, because they are only used as
      // arguments to providePresenter.
      getBindings.add(aView);
      getBindings.add(aSeriesInteractor);
      getBindings.add(aChannelByIdInteractor);
      getBindings.add(aGetEpisodesDetailInteractor);
      getBindings.add(aContentItemCreator);
      getBindings.add(aContentItemConversionsProvider);
      getBindings.add(aAccountController);
    }

    @Override
    public SeriesPresenter get() {
      // The arguments follow providePresenter's parameter order: view, three interactors, item
      // creator, conversions provider, account controller.
      return module.providePresenter(aView.get(), aSeriesInteractor.get(), aChannelByIdInteractor.get(), aGetEpisodesDetailInteractor.get(), aContentItemCreator.get(), aContentItemConversionsProvider.get(), aAccountController.get());
    }
  }
}
