/*
 * Registers UiModule's seven provider methods with a Dagger 1 object graph and turns each one into
 * a binding the linker can resolve. getBindings creates one nested adapter per method and files it
 * under the fully qualified class name of the type that method produces. Each adapter's attach
 * must run first: it looks up the bindings for the method's parameters and stores them in fields
 * that are null until then. getDependencies reports those bindings so the graph can be checked.
 * get pulls one instance from each dependency and passes them, in parameter order, to the matching
 * UiModule method. The adapters share only the module instance they were built with.
 */
package com.obbelio.androidapp.ui;

import com.obbelio.android.data.interactors.ChannelsFollowFacadeInteractor;
import com.obbelio.android.data.interactors.GetCustomerInfoByOriginIdInteractor;
import com.obbelio.android.data.interactors.GetSessionInteractor;
import com.obbelio.android.data.interactors.GetTypeByOriginIdInteractor;
import com.obbelio.android.data.interactors.GetVideoInteractor;
import com.obbelio.android.data.interactors.HistoryInteractor;
import com.obbelio.android.data.interactors.LikeFacadeInteractor;
import com.obbelio.android.data.interactors.WatchLaterInteractor;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.ui.common.controllers.FollowController;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator;
import com.obbelio.androidapp.ui.player.controller.VideoProvider;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for {@link UiModule}.
 */
public final class UiModule$$ModuleAdapter extends ModuleAdapter<UiModule> {
  /**
   * Members-injection keys, marked by the members/ prefix, for the three classes in UiModule's
   * injects attribute, in the same order; the two lists describe the same thing and are only
   * consistent while they match entry for entry.
   */
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.common.controllers.LikeController",
      "members/com.obbelio.androidapp.ui.common.controllers.WatchLaterController",
      "members/com.obbelio.androidapp.autorization.AccountController", };
  /**
   * Both arrays are empty: the module asks for no static field injection and includes no other
   * modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UiModule$$ModuleAdapter() {
    // The flags after INCLUDES are, in order, overrides, complete and library, matching
    // @Module(library = true, complete = false). Bindings here do not replace bindings of the same
    // key from other modules. Dependencies such as the interactors, AccountController and Tracker
    // may be supplied by other modules. A binding nobody asks for is not reported as an error.
    super(UiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Used when the graph needs a UiModule it was not handed; UiModule declares no fields, so a
   * fresh instance behaves like any other.
   */
  @Override public UiModule newModule() {
    return new UiModule();
  }

  /**
   * Every adapter receives the same module, so all seven provider calls land on one UiModule. Keys
   * are bare class names with no qualifier, so each produced type has exactly one key here. For
   * example, a request anywhere in the graph for
   * com.obbelio.androidapp.ui.player.controller.VideoProvider resolves to the last adapter below.
   */
  @Override public void getBindings(BindingsGroup map, UiModule module) {
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.common.controllers.LikeController", new ProvideLikeControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.common.controllers.WatchLaterController", new ProvideWatchLaterControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.common.controllers.HistoryController", new ProvideHistoryControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.common.controllers.FollowController", new ProvideFollowControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider", new ProvideConversionProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator", new ProvideCreatorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.controller.VideoProvider", new ProvideVideoProviderProvidesAdapter(module));
  }

  /**
   * A provides adapter for {@link UiModule#provideLikeController(LikeFacadeInteractor, GetTypeByOriginIdInteractor, AccountController, Tracker)}.
   */
  public static final class ProvideLikeControllerProvidesAdapter extends ProvidesBinding<LikeController> {
    /**
     * The module whose provideLikeController method get delegates to; the four Binding fields
     * below stay null until attach fills them.
     */
    private final UiModule module;
    private Binding<LikeFacadeInteractor> aLikeFacadeInteractor;
    private Binding<GetTypeByOriginIdInteractor> aSearchByOriginIdInteractor;
    private Binding<AccountController> aAccountController;
    private Binding<Tracker> aTracker;

    public ProvideLikeControllerProvidesAdapter(UiModule module) {
      // The arguments are the key this adapter answers to, then true to mark the binding as a
      // singleton so the graph keeps the first LikeController built and hands out that one
      // afterwards, then the module class and method name that identify where the binding comes
      // from.
      super("com.obbelio.androidapp.ui.common.controllers.LikeController", true, "com.obbelio.androidapp.ui.UiModule", "provideLikeController");
      this.module = module;
      // Marks the binding as coming from a library module, so the graph does not report it as
      // unused when nothing asks for a LikeController.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Each requestBinding call asks the linker for the binding of one parameter type, naming
      // UiModule as the requester and using this class's loader to find it. No values are read
      // here; get reads them only after linking has completed.
      aLikeFacadeInteractor = (Binding<LikeFacadeInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.LikeFacadeInteractor", UiModule.class, getClass().getClassLoader());
      aSearchByOriginIdInteractor = (Binding<GetTypeByOriginIdInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetTypeByOriginIdInteractor", UiModule.class, getClass().getClassLoader());
      aAccountController = (Binding<AccountController>) linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", UiModule.class, getClass().getClassLoader());
      aTracker = (Binding<Tracker>) linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting all four parameters lets the graph check that every dependency has a binding and
      // trace the graph through this node; injectMembersBindings is left untouched because this
      // binding injects no fields itself.
      getBindings.add(aLikeFacadeInteractor);
      getBindings.add(aSearchByOriginIdInteractor);
      getBindings.add(aAccountController);
      getBindings.add(aTracker);
    }

    @Override
    public LikeController get() {
      // Dependencies are fetched left to right and passed in the order provideLikeController
      // declares them; with the singleton flag set, a later request for LikeController gets the
      // instance built by the first call.
      return module.provideLikeController(aLikeFacadeInteractor.get(), aSearchByOriginIdInteractor.get(), aAccountController.get(), aTracker.get());
    }
  }

  /**
   * A provides adapter for {@link UiModule#provideWatchLaterController(WatchLaterInteractor, GetTypeByOriginIdInteractor, AccountController, Tracker)}.
   */
  public static final class ProvideWatchLaterControllerProvidesAdapter extends ProvidesBinding<WatchLaterController> {
    private final UiModule module;
    private Binding<WatchLaterInteractor> aWatchLaterInteractor;
    private Binding<GetTypeByOriginIdInteractor> aSearchByOriginIdInteractor;
    private Binding<AccountController> aAccountController;
    private Binding<Tracker> aTracker;

    public ProvideWatchLaterControllerProvidesAdapter(UiModule module) {
      // Same key, singleton and library setup as the LikeController adapter, here for
      // WatchLaterController, which two other adapters in this file depend on.
      super("com.obbelio.androidapp.ui.common.controllers.WatchLaterController", true, "com.obbelio.androidapp.ui.UiModule", "provideWatchLaterController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Three of these four keys are also requested by the LikeController adapter, so both
      // controllers receive whatever single binding the graph holds for
      // GetTypeByOriginIdInteractor, AccountController and Tracker.
      aWatchLaterInteractor = (Binding<WatchLaterInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.WatchLaterInteractor", UiModule.class, getClass().getClassLoader());
      aSearchByOriginIdInteractor = (Binding<GetTypeByOriginIdInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetTypeByOriginIdInteractor", UiModule.class, getClass().getClassLoader());
      aAccountController = (Binding<AccountController>) linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", UiModule.class, getClass().getClassLoader());
      aTracker = (Binding<Tracker>) linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aWatchLaterInteractor);
      getBindings.add(aSearchByOriginIdInteractor);
      getBindings.add(aAccountController);
      getBindings.add(aTracker);
    }

    @Override
    public WatchLaterController get() {
      // Because the result is a singleton, the WatchLaterController returned here is the same
      // object the HistoryController and ULContentItemCreator adapters receive from their own get
      // calls.
      return module.provideWatchLaterController(aWatchLaterInteractor.get(), aSearchByOriginIdInteractor.get(), aAccountController.get(), aTracker.get());
    }
  }

  /**
   * A provides adapter for {@link UiModule#provideHistoryController(WatchLaterController, HistoryInteractor, GetCustomerInfoByOriginIdInteractor, AccountController)}.
   */
  public static final class ProvideHistoryControllerProvidesAdapter extends ProvidesBinding<HistoryController> {
    private final UiModule module;
    /**
     * Holds a binding served by this same file rather than by another module.
     */
    private Binding<WatchLaterController> aWatchLaterController;
    private Binding<HistoryInteractor> aHistoryInteractor;
    private Binding<GetCustomerInfoByOriginIdInteractor> aCustomerInfoInteractor;
    private Binding<AccountController> aAccountController;

    public ProvideHistoryControllerProvidesAdapter(UiModule module) {
      super("com.obbelio.androidapp.ui.common.controllers.HistoryController", true, "com.obbelio.androidapp.ui.UiModule", "provideHistoryController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The first key points back into this module, so a HistoryController can only be built once
      // the WatchLaterController adapter has produced its instance.
      aWatchLaterController = (Binding<WatchLaterController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.WatchLaterController", UiModule.class, getClass().getClassLoader());
      aHistoryInteractor = (Binding<HistoryInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.HistoryInteractor", UiModule.class, getClass().getClassLoader());
      aCustomerInfoInteractor = (Binding<GetCustomerInfoByOriginIdInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetCustomerInfoByOriginIdInteractor", UiModule.class, getClass().getClassLoader());
      aAccountController = (Binding<AccountController>) linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aWatchLaterController);
      getBindings.add(aHistoryInteractor);
      getBindings.add(aCustomerInfoInteractor);
      getBindings.add(aAccountController);
    }

    @Override
    public HistoryController get() {
      // Building a HistoryController therefore also builds, or reuses, the singleton
      // WatchLaterController and, through it, that controller's own four dependencies.
      return module.provideHistoryController(aWatchLaterController.get(), aHistoryInteractor.get(), aCustomerInfoInteractor.get(), aAccountController.get());
    }
  }

  /**
   * A provides adapter for {@link UiModule#provideFollowController(AccountController, ChannelsFollowFacadeInteractor, Tracker)}.
   */
  public static final class ProvideFollowControllerProvidesAdapter extends ProvidesBinding<FollowController> {
    private final UiModule module;
    private Binding<AccountController> aAccountController;
    private Binding<ChannelsFollowFacadeInteractor> aChannelsFollowFacadeInteractor;
    private Binding<Tracker> aTracker;

    public ProvideFollowControllerProvidesAdapter(UiModule module) {
      super("com.obbelio.androidapp.ui.common.controllers.FollowController", true, "com.obbelio.androidapp.ui.UiModule", "provideFollowController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Request order follows provideFollowController's parameters: account controller, then the
      // follow interactor, then the tracker; get passes values in the same order.
      aAccountController = (Binding<AccountController>) linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", UiModule.class, getClass().getClassLoader());
      aChannelsFollowFacadeInteractor = (Binding<ChannelsFollowFacadeInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.ChannelsFollowFacadeInteractor", UiModule.class, getClass().getClassLoader());
      aTracker = (Binding<Tracker>) linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aAccountController);
      getBindings.add(aChannelsFollowFacadeInteractor);
      getBindings.add(aTracker);
    }

    @Override
    public FollowController get() {
      // FollowController depends on nothing else produced in this file, so building it triggers no
      // other provider from UiModule.
      return module.provideFollowController(aAccountController.get(), aChannelsFollowFacadeInteractor.get(), aTracker.get());
    }
  }

  /**
   * A provides adapter for {@link UiModule#provideConversion(ULContentItemCreator)}.
   */
  public static final class ProvideConversionProvidesAdapter extends ProvidesBinding<ContentItemConversionsProvider> {
    private final UiModule module;
    /**
     * Its only dependency is produced by ProvideCreatorProvidesAdapter below, giving the chain
     * ContentItemConversionsProvider, then ULContentItemCreator, then WatchLaterController and
     * LikeController.
     */
    private Binding<ULContentItemCreator> aContentItemCreator;

    public ProvideConversionProvidesAdapter(UiModule module) {
      super("com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider", true, "com.obbelio.androidapp.ui.UiModule", "provideConversion");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aContentItemCreator = (Binding<ULContentItemCreator>) linker.requestBinding("com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aContentItemCreator);
    }

    @Override
    public ContentItemConversionsProvider get() {
      // The first request for a ContentItemConversionsProvider therefore builds up to four
      // singletons: the creator, the two controllers it needs unless they already exist, and this
      // provider itself.
      return module.provideConversion(aContentItemCreator.get());
    }
  }

  /**
   * A provides adapter for {@link UiModule#provideCreator(WatchLaterController, LikeController)}.
   */
  public static final class ProvideCreatorProvidesAdapter extends ProvidesBinding<ULContentItemCreator> {
    private final UiModule module;
    private Binding<WatchLaterController> aWatchLaterController;
    private Binding<LikeController> aLikeController;

    public ProvideCreatorProvidesAdapter(UiModule module) {
      // Key, singleton flag and method name follow the same pattern as the other adapters; here
      // the binding produced is the ULContentItemCreator that the conversion adapter above
      // consumes.
      super("com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator", true, "com.obbelio.androidapp.ui.UiModule", "provideCreator");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Both keys name bindings from this same module, so the creator is wired to the two
      // singleton controllers the graph already shares with its other consumers.
      aWatchLaterController = (Binding<WatchLaterController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.WatchLaterController", UiModule.class, getClass().getClassLoader());
      aLikeController = (Binding<LikeController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.LikeController", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aWatchLaterController);
      getBindings.add(aLikeController);
    }

    @Override
    public ULContentItemCreator get() {
      // WatchLaterController comes first, matching provideCreator's parameter order; the two types
      // differ, so swapping the get calls would not compile.
      return module.provideCreator(aWatchLaterController.get(), aLikeController.get());
    }
  }

  /**
   * A provides adapter for {@link UiModule#provideVideoProvider(GetVideoInteractor, GetSessionInteractor)}.
   */
  public static final class ProvideVideoProviderProvidesAdapter extends ProvidesBinding<VideoProvider> {
    private final UiModule module;
    private Binding<GetVideoInteractor> aGetVideoInteractor;
    private Binding<GetSessionInteractor> aGetSessionInteractor;

    public ProvideVideoProviderProvidesAdapter(UiModule module) {
      // This is the only adapter whose inputs are all interactors. No adapter in this file depends
      // on VideoProvider, and the library flag keeps an unrequested VideoProvider binding from
      // being reported.
      super("com.obbelio.androidapp.ui.player.controller.VideoProvider", true, "com.obbelio.androidapp.ui.UiModule", "provideVideoProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aGetVideoInteractor = (Binding<GetVideoInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetVideoInteractor", UiModule.class, getClass().getClassLoader());
      aGetSessionInteractor = (Binding<GetSessionInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetSessionInteractor", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Both dependencies come from outside this module, so with complete = false their absence is
      // only detected when a graph that needs VideoProvider is linked.
      getBindings.add(aGetVideoInteractor);
      getBindings.add(aGetSessionInteractor);
    }

    @Override
    public VideoProvider get() {
      // Reads the video interactor before the session interactor, the order provideVideoProvider
      // declares.
      return module.provideVideoProvider(aGetVideoInteractor.get(), aGetSessionInteractor.get());
    }
  }
}
