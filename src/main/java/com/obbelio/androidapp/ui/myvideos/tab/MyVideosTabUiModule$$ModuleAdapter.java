/*
 * Registers the module's two provider methods with Dagger by key string. getBindings adds one
 * binding for the view key and one for the presenter key. The view binding returns
 * module.provideView(). The presenter binding resolves six dependency bindings in attach, reports
 * them from getDependencies, and in get passes their values to module.providePresenter. Keys are
 * fully qualified class names, with nested types written using $.
 */
package com.obbelio.androidapp.ui.myvideos.tab;

import com.obbelio.android.data.interactors.ChannelsFollowedListInteractor;
import com.obbelio.android.data.interactors.HistoryListInteractor;
import com.obbelio.android.data.interactors.LikesListInteractor;
import com.obbelio.android.data.interactors.WatchLaterListInteractor;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for {@link MyVideosTabUiModule}.
 */
public final class MyVideosTabUiModule$$ModuleAdapter extends ModuleAdapter<MyVideosTabUiModule> {
  /**
   * The "members/" key asks for members injection of the content tab fragment, matching the
   * module's injects list.
   */
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.myvideos.tab.MyVideosContentTabFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public MyVideosTabUiModule$$ModuleAdapter() {
    // The first false means these bindings do not override others. The next false matches complete
    // = false on the module, and the last marks it as not a library.
    super(MyVideosTabUiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public void getBindings(BindingsGroup map, MyVideosTabUiModule module) {
    // These key strings must equal the ones requested in attach, or the presenter's dependency on
    // the view will not resolve.
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.myvideos.tab.MyVideosTabPresenter$MyVideosView", new ProvideViewProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.myvideos.tab.MyVideosTabPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvideViewProvidesAdapter extends ProvidesBinding<MyVideosTabPresenter.MyVideosView> {
    private final MyVideosTabUiModule module;

    public ProvideViewProvidesAdapter(MyVideosTabUiModule module) {
      // Arguments are the key, true for the @Singleton scope, and the module class and method
      // named in errors.
      super("com.obbelio.androidapp.ui.myvideos.tab.MyVideosTabPresenter$MyVideosView", true, "com.obbelio.androidapp.ui.myvideos.tab.MyVideosTabUiModule", "provideView");
      this.module = module;
      setLibrary(false);
    }

    @Override public MyVideosTabPresenter.MyVideosView get() {
      return module.provideView();
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<MyVideosTabPresenter> {
    private final MyVideosTabUiModule module;
    /**
     * These fields stay null until attach runs, so calling get before linking fails.
     */
    private Binding<MyVideosTabPresenter.MyVideosView> aView;
    private Binding<ChannelsFollowedListInteractor> aChannelsFollowedListInteractor;
    private Binding<WatchLaterListInteractor> aWatchLaterListInteractor;
    private Binding<HistoryListInteractor> aHistoryListInteractor;
    private Binding<LikesListInteractor> aLikesListInteractor;
    private Binding<ContentItemConversionsProvider> aContentItemConversionsProvider;

    public ProvidePresenterProvidesAdapter(MyVideosTabUiModule module) {
      super("com.obbelio.androidapp.ui.myvideos.tab.MyVideosTabPresenter", true, "com.obbelio.androidapp.ui.myvideos.tab.MyVideosTabUiModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // The module class is given as the requester so resolution errors can name it, and the class
      // loader is used to find each bound type.
      aView = (Binding<MyVideosTabPresenter.MyVideosView>) linker.requestBinding("com.obbelio.androidapp.ui.myvideos.tab.MyVideosTabPresenter$MyVideosView", MyVideosTabUiModule.class, getClass().getClassLoader());
      aChannelsFollowedListInteractor = (Binding<ChannelsFollowedListInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.ChannelsFollowedListInteractor", MyVideosTabUiModule.class, getClass().getClassLoader());
      aWatchLaterListInteractor = (Binding<WatchLaterListInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.WatchLaterListInteractor", MyVideosTabUiModule.class, getClass().getClassLoader());
      aHistoryListInteractor = (Binding<HistoryListInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.HistoryListInteractor", MyVideosTabUiModule.class, getClass().getClassLoader());
      aLikesListInteractor = (Binding<LikesListInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.LikesListInteractor", MyVideosTabUiModule.class, getClass().getClassLoader());
      aContentItemConversionsProvider = (Binding<ContentItemConversionsProvider>) linker.requestBinding("com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider", MyVideosTabUiModule.class, getClass().getClassLoader());
    }

    /**
     * All six go into the get-bindings set so the linker checks them before get is called; no
     * members-injection dependencies are added.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aView);
      getBindings.add(aChannelsFollowedListInteractor);
      getBindings.add(aWatchLaterListInteractor);
      getBindings.add(aHistoryListInteractor);
      getBindings.add(aLikesListInteractor);
      getBindings.add(aContentItemConversionsProvider);
    }

    @Override public MyVideosTabPresenter get() {
      // Values are passed in the parameter order of providePresenter; because the binding is
      // marked singleton, Dagger keeps the first result.
      return module.providePresenter(aView.get(), aChannelsFollowedListInteractor.get(), aWatchLaterListInteractor.get(), aHistoryListInteractor.get(), aLikesListInteractor.get(), aContentItemConversionsProvider.get());
    }
  }
}
