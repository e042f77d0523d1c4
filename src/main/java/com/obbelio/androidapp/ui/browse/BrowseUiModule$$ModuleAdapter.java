/*
 * Plugs BrowseUiModule into the Dagger 1 runtime. getBindings registers two provider bindings
 * keyed by class name: one returns the view held by the module, the other builds BrowsePresenter.
 * The presenter binding resolves its four inputs in attach, reports them as dependencies needed
 * for get, and on get fetches each one and calls the module's providePresenter. INJECTS names
 * BrowseActivity as the class that receives member injection.
 */
package com.obbelio.androidapp.ui.browse;

import com.obbelio.android.data.interactors.GetBrowseContentVerticalsInteractor;
import com.obbelio.android.data.interactors.GetSectionContentInteractor;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;
import com.obbelio.androidapp.ui.common.sections.SectionsPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class BrowseUiModule$$ModuleAdapter extends ModuleAdapter<BrowseUiModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.browse.BrowseActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[0];
  private static final Class<?>[] INCLUDES = new Class<?>[0];

  public BrowseUiModule$$ModuleAdapter() {
    super(BrowseUiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public void getBindings(BindingsGroup map, BrowseUiModule module) {
    // Keys must match exactly the strings requested in attach and elsewhere; the nested
    // SectionsView interface is keyed with $.
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.common.sections.SectionsPresenter$SectionsView", new ProvideViewProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.browse.BrowsePresenter", new ProvidePresenterProvidesAdapter(module));
  }

  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<BrowsePresenter> {
    private final BrowseUiModule module;
    private Binding<SectionsPresenter.SectionsView> aBrowseView;
    private Binding<GetBrowseContentVerticalsInteractor> aContentVerticalsInteractor;
    private Binding<GetSectionContentInteractor> aSectionContentInteractor;
    private Binding<ContentItemConversionsProvider> aContentItemConversionsProvider;

    public ProvidePresenterProvidesAdapter(BrowseUiModule module) {
      // The true flag makes this a singleton binding, matching @Singleton on providePresenter, so
      // one presenter is shared within the graph.
      super("com.obbelio.androidapp.ui.browse.BrowsePresenter", true, "com.obbelio.androidapp.ui.browse.BrowseUiModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves to the provideView binding registered above, so the presenter receives the
      // module's stored view.
      aBrowseView = (Binding<SectionsPresenter.SectionsView>) linker.requestBinding("com.obbelio.androidapp.ui.common.sections.SectionsPresenter$SectionsView", BrowseUiModule.class, getClass().getClassLoader());
      aContentVerticalsInteractor = (Binding<GetBrowseContentVerticalsInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetBrowseContentVerticalsInteractor", BrowseUiModule.class, getClass().getClassLoader());
      aSectionContentInteractor = (Binding<GetSectionContentInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetSectionContentInteractor", BrowseUiModule.class, getClass().getClassLoader());
      aContentItemConversionsProvider = (Binding<ContentItemConversionsProvider>) linker.requestBinding("com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider", BrowseUiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All four are constructor inputs, so they count as get dependencies and none is a
      // member-injection dependency.
      getBindings.add(aBrowseView);
      getBindings.add(aContentVerticalsInteractor);
      getBindings.add(aSectionContentInteractor);
      getBindings.add(aContentItemConversionsProvider);
    }

    @Override
    public BrowsePresenter get() {
      // The argument order must match providePresenter's parameter order, because the middle
      // inputs are distinct types passed by position.
      return module.providePresenter(aBrowseView.get(), aContentVerticalsInteractor.get(), aSectionContentInteractor.get(), aContentItemConversionsProvider.get());
    }
  }

  /**
   * Has no inputs, so it needs no attach and returns the module's stored view on every get.
   */
  public static final class ProvideViewProvidesAdapter extends ProvidesBinding<SectionsPresenter.SectionsView> {
    private final BrowseUiModule module;

    public ProvideViewProvidesAdapter(BrowseUiModule module) {
      super("com.obbelio.androidapp.ui.common.sections.SectionsPresenter$SectionsView", true, "com.obbelio.androidapp.ui.browse.BrowseUiModule", "provideView");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public SectionsPresenter.SectionsView get() {
      return module.provideView();
    }
  }
}
