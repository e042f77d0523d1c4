/*
 * Registers each @Provides method of PlayerFragmentModule with a Dagger 1 object graph under a
 * string key, and wraps each method in a binding object that the graph links and then calls.
 * getBindings adds one adapter per key. During linking the graph calls attach on each adapter,
 * which requests the bindings for that method's parameters by key, and getDependencies reports
 * those same bindings so the graph can check them. For adapters with parameters, get depends on
 * attach having filled the fields: it pulls one value from each dependency binding and passes
 * them, in parameter order, to the matching module method. All adapters share the one module
 * instance given to getBindings, so everything they build is tied to the single PlayerFragment
 * that module holds.
 */
package com.obbelio.androidapp.ui.player.activity.fragment;

import ai.vi.mobileads.api.ViSdk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.obbelio.android.common.utils.IDeviceInfo;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.player.controller.CastPlayerController;
import com.obbelio.androidapp.ui.player.controller.LocalPlayerController;
import com.obbelio.androidapp.ui.player.controller.VideoProvider;
import com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController;
import com.obbelio.androidapp.ui.player.controller.ad.AdTagUrlParser;
import com.obbelio.androidapp.ui.player.gmf.GmfModule;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for {@link PlayerFragmentModule}.
 */
public final class PlayerFragmentModule$$ModuleAdapter extends ModuleAdapter<PlayerFragmentModule> {
  /**
   * Each members/ key names a class whose fields can be injected through this module, the same
   * four classes as the injects list on the module annotation.
   */
  private static final String[] INJECTS = new String[] { "members/com.obbelio.androidapp.ui.player.controller.ad.ima.NativeImaAdPlayerController", "members/com.obbelio.androidapp.ui.player.controller.LocalPlayerController", "members/com.obbelio.androidapp.ui.player.controller.CastPlayerController", "members/com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment", };
  /**
   * The module asks for no static field injection, so this array is empty.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {  };
  /**
   * Including GmfModule adds its bindings to the same graph whenever this module is used.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] { GmfModule.class, };

  public PlayerFragmentModule$$ModuleAdapter() {
    // Arguments in order: module class, member-injection keys, static injections, overrides set to
    // false so these bindings cannot replace existing ones, included modules, complete set to
    // false so parameters this module does not bind may come from elsewhere in the graph, and
    // library set to false.
    super(PlayerFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public void getBindings(BindingsGroup map, PlayerFragmentModule module) {
    // A key is either a fully qualified type name or a qualifier annotation, a slash and the type.
    // The string must match exactly what consumers request in attach, so the html, native and vi
    // controllers and the unqualified AdPlayerController are four separate bindings.
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment", new ProvidePlayerFragmentProvidesAdapter(module));
    // The Named qualifier keeps this key apart from a plain android.app.Activity key, and this is
    // the exact key the AdTagUrlParser adapter requests.
    map.contributeProvidesBinding("@javax.inject.Named(value=BasePlayerActivity)/android.app.Activity", new ProvidePlayerActivityProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.controller.ad.AdTagUrlParser", new ProvideImaAdTagUrlParserProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=vi)/com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController", new ProvideViAdPlayerControllerProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=native)/com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController", new ProvideNativeImaAdPlayerControllerProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=html)/com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController", new ProvideHtmlImaAdPlayerControllerProvidesAdapter(module));
    // LocalPlayerController requests this unqualified key, so it receives the combined controller
    // built from the three named ones, not any single one of them.
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController", new ProviderAdPlayerControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.controller.LocalPlayerController", new ProvideLocalPlayerControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.controller.CastPlayerController", new ProvideCastPlayerControllerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see PlayerFragmentModule#provideCastPlayerController(VideoProvider, com.obbelio.androidapp.ccast.manager.CastVideoManager, com.obbelio.androidapp.ui.common.controllers.HistoryController, SharedPreferences)
   */
  public static final class ProvideCastPlayerControllerProvidesAdapter extends ProvidesBinding<CastPlayerController> {
    /**
     * This is the module instance shared by every adapter; apart from it, the adapter holds only
     * the dependency bindings that attach fills in.
     */
    private final PlayerFragmentModule module;
    /**
     * These four fields stay null until attach runs. None of their types is bound in this module,
     * so the parent graph or an included module must supply them.
     */
    private Binding<VideoProvider> videoProvider;
    private Binding<CastVideoManager> castManager;
    private Binding<HistoryController> historyController;
    private Binding<SharedPreferences> preferences;

    public ProvideCastPlayerControllerProvidesAdapter(PlayerFragmentModule module) {
      // Arguments are the key, a singleton flag, the module name and the method name. With the
      // flag set to false, each get call runs provideCastPlayerController again and returns a new
      // controller.
      super("com.obbelio.androidapp.ui.player.controller.CastPlayerController", false, "com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragmentModule", "provideCastPlayerController");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // PlayerFragmentModule.class is passed as the requester, so a key that cannot be resolved is
      // reported against this module. The adapter's own class loader is used to load the requested
      // type.
      videoProvider = (Binding<VideoProvider>) linker.requestBinding("com.obbelio.androidapp.ui.player.controller.VideoProvider", PlayerFragmentModule.class, getClass().getClassLoader());
      castManager = (Binding<CastVideoManager>) linker.requestBinding("com.obbelio.androidapp.ccast.manager.CastVideoManager", PlayerFragmentModule.class, getClass().getClassLoader());
      historyController = (Binding<HistoryController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.HistoryController", PlayerFragmentModule.class, getClass().getClassLoader());
      preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", PlayerFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      // Every binding requested in attach is reported here so the graph can check the complete
      // dependency set; a binding left out of this set would not be checked.
      get.add(videoProvider);
      get.add(castManager);
      get.add(historyController);
      get.add(preferences);
    }

    @Override public CastPlayerController get() {
      // Values are fetched in the module method's parameter order. Whether each comes back fresh
      // or cached depends on that dependency's own binding.
      return module.provideCastPlayerController(videoProvider.get(), castManager.get(), historyController.get(), preferences.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see PlayerFragmentModule#provideLocalPlayerController(VideoProvider, com.obbelio.androidapp.ccast.manager.CastVideoManager, com.obbelio.androidapp.ui.common.controllers.HistoryController, SharedPreferences, com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController)
   */
  public static final class ProvideLocalPlayerControllerProvidesAdapter extends ProvidesBinding<LocalPlayerController> {
    private final PlayerFragmentModule module;
    private Binding<VideoProvider> videoProvider;
    private Binding<CastVideoManager> castManager;
    private Binding<HistoryController> historyController;
    private Binding<SharedPreferences> preferences;
    /**
     * This field is requested under the unqualified key, so it resolves to the combined controller
     * from providerAdPlayerController.
     */
    private Binding<AdPlayerController> adPlayerController;

    public ProvideLocalPlayerControllerProvidesAdapter(PlayerFragmentModule module) {
      super("com.obbelio.androidapp.ui.player.controller.LocalPlayerController", false, "com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragmentModule", "provideLocalPlayerController");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      videoProvider = (Binding<VideoProvider>) linker.requestBinding("com.obbelio.androidapp.ui.player.controller.VideoProvider", PlayerFragmentModule.class, getClass().getClassLoader());
      castManager = (Binding<CastVideoManager>) linker.requestBinding("com.obbelio.androidapp.ccast.manager.CastVideoManager", PlayerFragmentModule.class, getClass().getClassLoader());
      historyController = (Binding<HistoryController>) linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.HistoryController", PlayerFragmentModule.class, getClass().getClassLoader());
      preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", PlayerFragmentModule.class, getClass().getClassLoader());
      // This must stay the unqualified key; requesting a Named key here would give
      // LocalPlayerController just one ad controller instead of the combined one.
      adPlayerController = (Binding<AdPlayerController>) linker.requestBinding("com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController", PlayerFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(videoProvider);
      get.add(castManager);
      get.add(historyController);
      get.add(preferences);
      get.add(adPlayerController);
    }

    @Override public LocalPlayerController get() {
      // Each call builds the whole ad chain. adPlayerController.get runs
      // providerAdPlayerController, which builds a new vi, a new native and a new html controller,
      // so each LocalPlayerController gets its own three ad controllers.
      return module.provideLocalPlayerController(videoProvider.get(), castManager.get(), historyController.get(), preferences.get(), adPlayerController.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see PlayerFragmentModule#providerAdPlayerController(com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController, com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController, com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController, com.obbelio.androidapp.tracking.Tracker)
   */
  public static final class ProviderAdPlayerControllerProvidesAdapter extends ProvidesBinding<AdPlayerController> {
    private final PlayerFragmentModule module;
    /**
     * The three AdPlayerController fields share one type and differ only in the qualifier of the
     * key each one was requested with.
     */
    private Binding<AdPlayerController> viAdPlayerController;
    private Binding<AdPlayerController> nativeAdPlayerController;
    private Binding<AdPlayerController> htmlAdPlayerController;
    private Binding<Tracker> tracker;

    public ProviderAdPlayerControllerProvidesAdapter(PlayerFragmentModule module) {
      super("com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController", false, "com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragmentModule", "providerAdPlayerController");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // The order of these requests does not affect linking, but get must pass vi, native and html
      // in that order to match the module method's parameters.
      viAdPlayerController = (Binding<AdPlayerController>) linker.requestBinding("@javax.inject.Named(value=vi)/com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController", PlayerFragmentModule.class, getClass().getClassLoader());
      nativeAdPlayerController = (Binding<AdPlayerController>) linker.requestBinding("@javax.inject.Named(value=native)/com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController", PlayerFragmentModule.class, getClass().getClassLoader());
      htmlAdPlayerController = (Binding<AdPlayerController>) linker.requestBinding("@javax.inject.Named(value=html)/com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController", PlayerFragmentModule.class, getClass().getClassLoader());
      tracker = (Binding<Tracker>) linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", PlayerFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(viAdPlayerController);
      get.add(nativeAdPlayerController);
      get.add(htmlAdPlayerController);
      get.add(tracker);
    }

    @Override public AdPlayerController get() {
      // Every call makes three new named controllers. The native and html ones receive the same
      // AdTagUrlParser, because that binding is a singleton.
      return module.providerAdPlayerController(viAdPlayerController.get(), nativeAdPlayerController.get(), htmlAdPlayerController.get(), tracker.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see PlayerFragmentModule#provideHtmlImaAdPlayerController(com.obbelio.androidapp.ui.player.controller.ad.AdTagUrlParser)
   */
  public static final class ProvideHtmlImaAdPlayerControllerProvidesAdapter extends ProvidesBinding<AdPlayerController> {
    private final PlayerFragmentModule module;
    /**
     * This field is filled by attach from the shared AdTagUrlParser binding.
     */
    private Binding<AdTagUrlParser> imaAdTagUrlParser;

    public ProvideHtmlImaAdPlayerControllerProvidesAdapter(PlayerFragmentModule module) {
      super("@javax.inject.Named(value=html)/com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController", false, "com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragmentModule", "provideHtmlImaAdPlayerController");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // The native IMA adapter requests this same key, so both IMA controllers depend on one
      // parser binding.
      imaAdTagUrlParser = (Binding<AdTagUrlParser>) linker.requestBinding("com.obbelio.androidapp.ui.player.controller.ad.AdTagUrlParser", PlayerFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(imaAdTagUrlParser);
    }

    @Override public AdPlayerController get() {
      // This binding is not a singleton, so each call builds a new html controller around the
      // shared parser.
      return module.provideHtmlImaAdPlayerController(imaAdTagUrlParser.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see PlayerFragmentModule#provideNativeImaAdPlayerController(com.obbelio.androidapp.ui.player.controller.ad.AdTagUrlParser)
   */
  public static final class ProvideNativeImaAdPlayerControllerProvidesAdapter extends ProvidesBinding<AdPlayerController> {
    private final PlayerFragmentModule module;
    private Binding<AdTagUrlParser> imaAdTagUrlParser;

    public ProvideNativeImaAdPlayerControllerProvidesAdapter(PlayerFragmentModule module) {
      // Only the qualifier in this key separates this binding from the html and vi bindings of the
      // same type.
      super("@javax.inject.Named(value=native)/com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController", false, "com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragmentModule", "provideNativeImaAdPlayerController");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      imaAdTagUrlParser = (Binding<AdTagUrlParser>) linker.requestBinding("com.obbelio.androidapp.ui.player.controller.ad.AdTagUrlParser", PlayerFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(imaAdTagUrlParser);
    }

    @Override public AdPlayerController get() {
      // Like the html adapter, each call builds a new controller around the shared parser.
      return module.provideNativeImaAdPlayerController(imaAdTagUrlParser.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see PlayerFragmentModule#provideViAdPlayerController(ai.vi.mobileads.api.ViSdk, com.obbelio.androidapp.tracking.Tracker)
   */
  public static final class ProvideViAdPlayerControllerProvidesAdapter extends ProvidesBinding<AdPlayerController> {
    private final PlayerFragmentModule module;
    private Binding<ViSdk> viSdk;
    private Binding<Tracker> tracker;

    public ProvideViAdPlayerControllerProvidesAdapter(PlayerFragmentModule module) {
      super("@javax.inject.Named(value=vi)/com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController", false, "com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragmentModule", "provideViAdPlayerController");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // ViSdk and Tracker are not bound in this module, so the parent graph or an included module
      // must supply them.
      viSdk = (Binding<ViSdk>) linker.requestBinding("ai.vi.mobileads.api.ViSdk", PlayerFragmentModule.class, getClass().getClassLoader());
      tracker = (Binding<Tracker>) linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", PlayerFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(viSdk);
      get.add(tracker);
    }

    @Override public AdPlayerController get() {
      // The vi controller is built from these two values; the module method also hands it the
      // module's fragment.
      return module.provideViAdPlayerController(viSdk.get(), tracker.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see PlayerFragmentModule#provideImaAdTagUrlParser(android.app.Activity, com.obbelio.android.common.utils.IDeviceInfo)
   */
  public static final class ProvideImaAdTagUrlParserProvidesAdapter extends ProvidesBinding<AdTagUrlParser> {
    private final PlayerFragmentModule module;
    private Binding<Activity> activity;
    private Binding<IDeviceInfo> deviceInfo;

    public ProvideImaAdTagUrlParserProvidesAdapter(PlayerFragmentModule module) {
      // Here the singleton flag is true, matching @Singleton on the module method, so the graph
      // keeps the first parser built and hands the same one to both IMA controller adapters.
      super("com.obbelio.androidapp.ui.player.controller.ad.AdTagUrlParser", true, "com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragmentModule", "provideImaAdTagUrlParser");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // This request resolves to ProvidePlayerActivityProvidesAdapter in this module. Asking for a
      // parser therefore also fixes the singleton Activity value.
      activity = (Binding<Activity>) linker.requestBinding("@javax.inject.Named(value=BasePlayerActivity)/android.app.Activity", PlayerFragmentModule.class, getClass().getClassLoader());
      deviceInfo = (Binding<IDeviceInfo>) linker.requestBinding("com.obbelio.android.common.utils.IDeviceInfo", PlayerFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(activity);
      get.add(deviceInfo);
    }

    @Override public AdTagUrlParser get() {
      return module.provideImaAdTagUrlParser(activity.get(), deviceInfo.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see PlayerFragmentModule#providePlayerActivity()
   */
  public static final class ProvidePlayerActivityProvidesAdapter extends ProvidesBinding<Activity> {
    private final PlayerFragmentModule module;

    public ProvidePlayerActivityProvidesAdapter(PlayerFragmentModule module) {
      // This binding is a singleton, so every later consumer sees whatever the first get returned.
      super("@javax.inject.Named(value=BasePlayerActivity)/android.app.Activity", true, "com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragmentModule", "providePlayerActivity");
      this.module = module;
      setLibrary(false);
    }

    /**
     * The method takes no parameters, so this adapter overrides neither attach nor getDependencies
     * and get needs no linking first.
     */
    @Override public Activity get() {
      return module.providePlayerActivity();
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see PlayerFragmentModule#providePlayerFragment()
   */
  public static final class ProvidePlayerFragmentProvidesAdapter extends ProvidesBinding<PlayerFragment> {
    private final PlayerFragmentModule module;

    public ProvidePlayerFragmentProvidesAdapter(PlayerFragmentModule module) {
      // This binding is a singleton and always returns the fragment given to the module's
      // constructor.
      super("com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment", true, "com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragmentModule", "providePlayerFragment");
      this.module = module;
      setLibrary(false);
    }

    @Override public PlayerFragment get() {
      return module.providePlayerFragment();
    }
  }
}
