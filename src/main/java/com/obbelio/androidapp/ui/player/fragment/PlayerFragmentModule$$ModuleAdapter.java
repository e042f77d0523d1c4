/*
 * Registers PlayerFragmentModule's provider methods with Dagger's object graph by key, so the
 * graph can build player objects without reflection over the module. getBindings wraps each
 * provider method in a nested ProvidesBinding subclass keyed by a type string, with any @Named
 * qualifier folded into the key. Each binding follows Dagger's lifecycle: attach asks the Linker
 * for the bindings of the method's parameters, getDependencies reports them for graph checks, and
 * get calls the module method with values pulled from those bindings. The dependencies form a
 * chain: the local controller needs VideoProvider and the unqualified AdPlayerController, which
 * needs the native and html controllers, which both need AdTagUrlParser.
 */
package com.obbelio.androidapp.ui.player.fragment;

import android.app.Activity;
import android.content.SharedPreferences;

import com.obbelio.android.common.utils.IDeviceInfo;
import com.obbelio.android.data.interactors.GetSessionInteractor;
import com.obbelio.android.data.interactors.GetVideoInteractor;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.player.VideoProvider;
import com.obbelio.androidapp.ui.player.controller.cast.CastPlayerController;
import com.obbelio.androidapp.ui.player.controller.local.LocalPlayerController;
import com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerController;
import com.obbelio.androidapp.ui.player.controller.local.ads.AdTagUrlParser;
import com.obbelio.androidapp.ui.player.gmf.GmfModule;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class PlayerFragmentModule$$ModuleAdapter extends ModuleAdapter<PlayerFragmentModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.player.controller.local.ads.NativeImaAdPlayerController", "members/com.obbelio.androidapp.ui.player.controller.local.LocalPlayerController", "members/com.obbelio.androidapp.ui.player.controller.cast.CastPlayerController", "members/com.obbelio.androidapp.ui.player.fragment.PlayerFragment", };

  /**
   * No static field injection is requested, so this stays empty.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };

  /**
   * Modules installed together with this one, so GmfModule's bindings join the same graph.
   */
  private static final Class<?>[] INCLUDES = {
    GmfModule.class,
     };

  /**
   * The three flags are, in Dagger's order, overrides, complete and library, all false: these
   * bindings may not replace others, the module may rely on bindings from other modules such as
   * the interactors and SharedPreferences, and the module is not marked as a library.
   */
  public PlayerFragmentModule$$ModuleAdapter() {
    super(PlayerFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public void getBindings(BindingsGroup map, PlayerFragmentModule module) {
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.fragment.PlayerFragment", new ProvidePlayerFragmentProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.VideoProvider", new ProvideVideoProviderProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=BasePlayerActivity)/android.app.Activity", new ProvidePlayerActivityProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.controller.local.ads.AdTagUrlParser", new ProvideImaAdTagUrlParserProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=native)/com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerController", new ProvideNativeImaAdPlayerControllerProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=html)/com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerController", new ProvideHtmlImaAdPlayerControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerController", new ProviderAdPlayerControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.controller.local.LocalPlayerController", new ProvideLocalPlayerControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.controller.cast.CastPlayerController", new ProvideCastPlayerControllerProvidesAdapter(module));
  }

  /**
   * Binds PlayerFragment with no dependencies, so there is no attach or getDependencies override
   * and get just returns the module's stored fragment.
   */
  public static final class ProvidePlayerFragmentProvidesAdapter extends ProvidesBinding<PlayerFragment>
      implements Provider<PlayerFragment> {
    private final PlayerFragmentModule module;

    public ProvidePlayerFragmentProvidesAdapter(PlayerFragmentModule module) {
      // The second argument, true, marks the binding as a singleton, so the graph caches the first
      // result; the last two name the module class and method that describe where the binding
      // comes from.
      super("com.obbelio.androidapp.ui.player.fragment.PlayerFragment", true, "com.obbelio.androidapp.ui.player.fragment.PlayerFragmentModule", "providePlayerFragment");
      this.module = module;
      // Marks the binding as coming from a non-library module, matching the library flag given to
      // the adapter.
      setLibrary(false);
    }

    @Override
    public PlayerFragment get() {
      return module.providePlayerFragment();
    }
  }

  /**
   * Builds the singleton VideoProvider from the two data interactors, which no method in this
   * module provides, so they must be bound elsewhere in the graph.
   */
  public static final class ProvideVideoProviderProvidesAdapter extends ProvidesBinding<VideoProvider>
      implements Provider<VideoProvider> {
    private final PlayerFragmentModule module;
    /**
     * Filled in by attach and null until then, so get must not run before the binding is linked.
     */
    private Binding<GetVideoInteractor> aGetVideoInteractor;
    private Binding<GetSessionInteractor> aGetSessionInteractor;

    public ProvideVideoProviderProvidesAdapter(PlayerFragmentModule module) {
      super("com.obbelio.androidapp.ui.player.VideoProvider", true, "com.obbelio.androidapp.ui.player.fragment.PlayerFragmentModule", "provideVideoProvider");
      this.module = module;
      setLibrary(false);
    }

    /**
     * Resolves each parameter by key through the Linker, naming this module as the requester and
     * passing this class's loader for loading the bound types.
     */
    @Override
    public void attach(Linker linker) {
      aGetVideoInteractor = (Binding<GetVideoInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetVideoInteractor", PlayerFragmentModule.class, getClass().getClassLoader());
      aGetSessionInteractor = (Binding<GetSessionInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.GetSessionInteractor", PlayerFragmentModule.class, getClass().getClassLoader());
    }

    /**
     * Reports both bindings as provision dependencies so the graph can check and link them; the
     * members-injection set is left alone because this binding injects no members.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aGetVideoInteractor);
      getBindings.add(aGetSessionInteractor);
    }

    @Override
    public VideoProvider get() {
      // Because this binding is a singleton, this call runs once per graph, and both interactors
      // are fetched at that moment.
      return module.provideVideoProvider(aGetVideoInteractor.get(), aGetSessionInteractor.get());
    }
  }

  /**
   * Binds the fragment's host activity under the BasePlayerActivity name, a qualifier that keeps
   * it apart from any unqualified Activity binding in the graph.
   */
  public static final class ProvidePlayerActivityProvidesAdapter extends ProvidesBinding<Activity>
      implements Provider<Activity> {
    private final PlayerFragmentModule module;

    public ProvidePlayerActivityProvidesAdapter(PlayerFragmentModule module) {
      super("@javax.inject.Named(value=BasePlayerActivity)/android.app.Activity", true, "com.obbelio.androidapp.ui.player.fragment.PlayerFragmentModule", "providePlayerActivity");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Activity get() {
      // With singleton caching, whatever the first request returns is kept for the graph's life;
      // see providePlayerActivity in the module for the precondition.
      return module.providePlayerActivity();
    }
  }

  /**
   * Builds the singleton AdTagUrlParser, requesting the qualified activity and the device info to
   * match the two parameters of provideImaAdTagUrlParser.
   */
  public static final class ProvideImaAdTagUrlParserProvidesAdapter extends ProvidesBinding<AdTagUrlParser>
      implements Provider<AdTagUrlParser> {
    private final PlayerFragmentModule module;
    private Binding<Activity> aActivity;
    private Binding<IDeviceInfo> aDeviceInfo;

    public ProvideImaAdTagUrlParserProvidesAdapter(PlayerFragmentModule module) {
      super("com.obbelio.androidapp.ui.player.controller.local.ads.AdTagUrlParser", true, "com.obbelio.androidapp.ui.player.fragment.PlayerFragmentModule", "provideImaAdTagUrlParser");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // The qualified key links this to ProvidePlayerActivityProvidesAdapter in this module rather
      // than to any other Activity binding.
      aActivity = (Binding<Activity>) linker.requestBinding("@javax.inject.Named(value=BasePlayerActivity)/android.app.Activity", PlayerFragmentModule.class, getClass().getClassLoader());
      aDeviceInfo = (Binding<IDeviceInfo>) linker.requestBinding("com.obbelio.android.common.utils.IDeviceInfo", PlayerFragmentModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aActivity);
      getBindings.add(aDeviceInfo);
    }

    @Override
    public AdTagUrlParser get() {
      // Arguments are passed in the provider method's parameter order, activity first.
      return module.provideImaAdTagUrlParser(aActivity.get(), aDeviceInfo.get());
    }
  }

  /**
   * Binds the native ad controller under the name native; the false singleton flag means every get
   * builds a new controller, while the parser it receives is the shared singleton.
   */
  public static final class ProvideNativeImaAdPlayerControllerProvidesAdapter extends ProvidesBinding<AdPlayerController>
      implements Provider<AdPlayerController> {
    private final PlayerFragmentModule module;
    private Binding<AdTagUrlParser> aImaAdTagUrlParser;

    public ProvideNativeImaAdPlayerControllerProvidesAdapter(PlayerFragmentModule module) {
      super("@javax.inject.Named(value=native)/com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerController", false, "com.obbelio.androidapp.ui.player.fragment.PlayerFragmentModule", "provideNativeImaAdPlayerController");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      aImaAdTagUrlParser = (Binding<AdTagUrlParser>) linker.requestBinding("com.obbelio.androidapp.ui.player.controller.local.ads.AdTagUrlParser", PlayerFragmentModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aImaAdTagUrlParser);
    }

    @Override
    public AdPlayerController get() {
      return module.provideNativeImaAdPlayerController(aImaAdTagUrlParser.get());
    }
  }

  /**
   * Same shape as the native adapter but keyed by the html name, so the two controllers coexist as
   * distinct bindings of one type.
   */
  public static final class ProvideHtmlImaAdPlayerControllerProvidesAdapter extends ProvidesBinding<AdPlayerController>
      implements Provider<AdPlayerController> {
    private final PlayerFragmentModule module;
    private Binding<AdTagUrlParser> aImaAdTagUrlParser;

    public ProvideHtmlImaAdPlayerControllerProvidesAdapter(PlayerFragmentModule module) {
      super("@javax.inject.Named(value=html)/com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerController", false, "com.obbelio.androidapp.ui.player.fragment.PlayerFragmentModule", "provideHtmlImaAdPlayerController");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      aImaAdTagUrlParser = (Binding<AdTagUrlParser>) linker.requestBinding("com.obbelio.androidapp.ui.player.controller.local.ads.AdTagUrlParser", PlayerFragmentModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aImaAdTagUrlParser);
    }

    @Override
    public AdPlayerController get() {
      return module.provideHtmlImaAdPlayerController(aImaAdTagUrlParser.get());
    }
  }

  /**
   * Binds the unqualified AdPlayerController that the local controller receives, built from both
   * named controllers; it is not a singleton, and neither are they, so each request builds a fresh
   * native controller, html controller and wrapper.
   */
  public static final class ProviderAdPlayerControllerProvidesAdapter extends ProvidesBinding<AdPlayerController>
      implements Provider<AdPlayerController> {
    private final PlayerFragmentModule module;
    private Binding<AdPlayerController> aNativeAdPlayerController;
    private Binding<AdPlayerController> aHtmlAdPlayerController;

    public ProviderAdPlayerControllerProvidesAdapter(PlayerFragmentModule module) {
      super("com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerController", false, "com.obbelio.androidapp.ui.player.fragment.PlayerFragmentModule", "providerAdPlayerController");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the two named keys, so this binding depends on the two adapters above it; if
      // either key were absent from the graph, linking would report the missing binding.
      aNativeAdPlayerController = (Binding<AdPlayerController>) linker.requestBinding("@javax.inject.Named(value=native)/com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerController", PlayerFragmentModule.class, getClass().getClassLoader());
      aHtmlAdPlayerController = (Binding<AdPlayerController>) linker.requestBinding("@javax.inject.Named(value=html)/com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerController", PlayerFragmentModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aNativeAdPlayerController);
      getBindings.add(aHtmlAdPlayerController);
    }

    @Override
    public AdPlayerController get() {
      // Native is passed first and html second, which is the order the module places them in the
      // wrapper's list.
      return module.providerAdPlayerController(aNativeAdPlayerController.get(), aHtmlAdPlayerController.get());
    }
  }

  /**
   * Builds a new LocalPlayerController per request from five bindings: the singleton VideoProvider
   * and the unqualified AdPlayerController from this module, and the cast manager, history
   * controller and preferences from elsewhere in the graph.
   */
  public static final class ProvideLocalPlayerControllerProvidesAdapter extends ProvidesBinding<LocalPlayerController>
      implements Provider<LocalPlayerController> {
    private final PlayerFragmentModule module;
    private Binding<VideoProvider> aVideoProvider;
    private Binding<CastVideoManager> aCastManager;
    private Binding<HistoryController> aHistoryController;
    private Binding<SharedPreferences> aPreferences;
    private Binding<AdPlayerController> aAdPlayerController;

    public ProvideLocalPlayerControllerProvidesAdapter(PlayerFragmentModule module) {
      super("com.obbelio.androidapp.ui.player.controller.local.LocalPlayerController", false, "com.obbelio.androidapp.ui.player.fragment.PlayerFragmentModule", "provideLocalPlayerController");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      aVideoProvider = (Binding<VideoProvider>) linker.requestBinding("com.obbelio.androidapp.ui.player.VideoProvider", PlayerFragmentModule.class, getClass().getClassLoader());
      aCastManager = (Binding<CastVideoManager>) linker.requestBinding("com.obbelio.androidapp.ccast.manager.CastVideoManager", PlayerFragmentModule.class, getClass().getClassLoader());
      aHistoryController = (Binding<HistoryController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.HistoryController", PlayerFragmentModule.class, getClass().getClassLoader());
      aPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", PlayerFragmentModule.class, getClass().getClassLoader());
      // The unqualified key selects the wrapping controller from
      // ProviderAdPlayerControllerProvidesAdapter, not either named controller.
      aAdPlayerController = (Binding<AdPlayerController>) linker.requestBinding("com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerController", PlayerFragmentModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aVideoProvider);
      getBindings.add(aCastManager);
      getBindings.add(aHistoryController);
      getBindings.add(aPreferences);
      getBindings.add(aAdPlayerController);
    }

    @Override
    public LocalPlayerController get() {
      // Argument order must match provideLocalPlayerController's parameters; since every parameter
      // type differs, a mismatch would fail to compile.
      return module.provideLocalPlayerController(aVideoProvider.get(), aCastManager.get(), aHistoryController.get(), aPreferences.get(), aAdPlayerController.get());
    }
  }

  /**
   * Builds a new CastPlayerController per request; it shares the singleton VideoProvider with the
   * local controller but takes no ad controller or preferences.
   */
  public static final class ProvideCastPlayerControllerProvidesAdapter extends ProvidesBinding<CastPlayerController>
      implements Provider<CastPlayerController> {
    private final PlayerFragmentModule module;
    private Binding<VideoProvider> aVideoProvider;
    private Binding<CastVideoManager> aCastManager;
    private Binding<HistoryController> aHistoryController;

    public ProvideCastPlayerControllerProvidesAdapter(PlayerFragmentModule module) {
      super("com.obbelio.androidapp.ui.player.controller.cast.CastPlayerController", false, "com.obbelio.androidapp.ui.player.fragment.PlayerFragmentModule", "provideCastPlayerController");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      aVideoProvider = (Binding<VideoProvider>) linker.requestBinding("com.obbelio.androidapp.ui.player.VideoProvider", PlayerFragmentModule.class, getClass().getClassLoader());
      aCastManager = (Binding<CastVideoManager>) linker.requestBinding("com.obbelio.androidapp.ccast.manager.CastVideoManager", PlayerFragmentModule.class, getClass().getClassLoader());
      aHistoryController = (Binding<HistoryController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.HistoryController", PlayerFragmentModule.class, getClass().getClassLoader());
    }

    /**
     * Lists the same three bindings that attach requested, for the graph's dependency checks.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aVideoProvider);
      getBindings.add(aCastManager);
      getBindings.add(aHistoryController);
    }

    @Override
    public CastPlayerController get() {
      return module.provideCastPlayerController(aVideoProvider.get(), aCastManager.get(), aHistoryController.get());
    }
  }
}
