/*
 * Registers TrackingModule's four provider methods with the Dagger object graph under string keys,
 * so the graph can build the tracker, the engine list, the video state tracker and the named
 * executor. Each nested binding holds the module instance. Bindings with parameters resolve their
 * dependency bindings in attach, report them from getDependencies so the graph can validate them,
 * and call the matching module method in get. The keys given to contributeProvidesBinding and
 * requestBinding must match exactly, including the @Named prefix, or the linker cannot connect a
 * request to its provider.
 */
package com.obbelio.androidapp.tracking;

import com.obbelio.android.common.utils.IDeviceInfo;
import com.obbelio.androidapp.tracking.engine.Engine;
import com.obbelio.androidapp.tracking.engine.aws.AwsEngine;
import com.obbelio.androidapp.tracking.engine.aws.AwsModule;
import com.obbelio.androidapp.tracking.engine.branchio.BranchIOModule;
import com.obbelio.androidapp.tracking.engine.firebase.FirebaseEngine;
import com.obbelio.androidapp.tracking.engine.firebase.FirebaseModule;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEngine;
import com.obbelio.androidapp.tracking.engine.gtm.GtmModule;
import com.obbelio.androidapp.tracking.engine.kibana.KibanaEngine;
import com.obbelio.androidapp.tracking.engine.kibana.KibanaModule;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsModule;
import com.obbelio.androidapp.tracking.engine.pixel.PixelEngine;
import com.obbelio.androidapp.tracking.engine.pixel.PixelModule;
import com.obbelio.androidapp.tracking.events.video.state.VideoStateTracker;
import com.obbelio.androidapp.tracking.state.TrackingInitInfo;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * A manifest of {@code @Provides} methods for {@link TrackingModule}.
 */
public final class TrackingModule$$ModuleAdapter extends ModuleAdapter<TrackingModule> {
  /**
   * The Tracker is this module's entry point (the application gets it); there are no static injections.
   */
  private static final String[] INJECTS = new String[] {
      "members/com.obbelio.androidapp.tracking.Tracker",
  };

  /**
   * Empty because this module performs no static field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
      KibanaModule.class,
      GtmModule.class,
      AwsModule.class,
      PixelModule.class,
      BranchIOModule.class,
      FirebaseModule.class,
      LocalyticsModule.class,
  };

  public TrackingModule$$ModuleAdapter() {
    // complete=false lets the graph accept dependencies such as TrackingInitInfo and IDeviceInfo
    // that this module needs but does not provide itself; library=true keeps bindings here that
    // nothing uses from being reported.
    super(TrackingModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public TrackingModule newModule() {
    return new TrackingModule();
  }

  @Override public void getBindings(BindingsGroup map, TrackingModule module) {
    map.contributeProvidesBinding("com.obbelio.androidapp.tracking.Tracker", new ProvideTrackerProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=tracking)/java.util.concurrent.Executor", new ProvideTrackingExecutorProvidesAdapter(module));
    map.contributeProvidesBinding("java.util.List<com.obbelio.androidapp.tracking.engine.Engine>", new ProvideEnginesProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.tracking.events.video.state.VideoStateTracker", new ProvideVideoStateTrackerProvidesAdapter(module));
  }

  public static final class ProvideTrackerProvidesAdapter extends ProvidesBinding<com.obbelio.androidapp.tracking.Tracker> {
    private final TrackingModule module;
    private Binding<java.util.List<com.obbelio.androidapp.tracking.engine.Engine>> aEngines;
    private Binding<com.obbelio.androidapp.tracking.state.TrackingInitInfo> aTrackingInitInfo;
    private Binding<com.obbelio.androidapp.tracking.events.video.state.VideoStateTracker> aVideoStateTracker;
    private Binding<com.obbelio.android.common.utils.IDeviceInfo> aDeviceInfo;

    public ProvideTrackerProvidesAdapter(TrackingModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton on provideTracker,
      // so the graph reuses one Tracker instead of calling get for every request.
      super("com.obbelio.androidapp.tracking.Tracker", true, "com.obbelio.androidapp.tracking.TrackingModule", "provideTracker");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Must run before get, since the four dependency fields stay null until the linker resolves
     * them here; TrackingModule.class tells the linker which module made the request.
     */
    @Override public void attach(Linker linker) {
      aEngines = (Binding<java.util.List<com.obbelio.androidapp.tracking.engine.Engine>>) linker.requestBinding("java.util.List<com.obbelio.androidapp.tracking.engine.Engine>", TrackingModule.class, getClass().getClassLoader());
      aTrackingInitInfo = (Binding<com.obbelio.androidapp.tracking.state.TrackingInitInfo>) linker.requestBinding("com.obbelio.androidapp.tracking.state.TrackingInitInfo", TrackingModule.class, getClass().getClassLoader());
      aVideoStateTracker = (Binding<com.obbelio.androidapp.tracking.events.video.state.VideoStateTracker>) linker.requestBinding("com.obbelio.androidapp.tracking.events.video.state.VideoStateTracker", TrackingModule.class, getClass().getClassLoader());
      aDeviceInfo = (Binding<com.obbelio.android.common.utils.IDeviceInfo>) linker.requestBinding("com.obbelio.android.common.utils.IDeviceInfo", TrackingModule.class, getClass().getClassLoader());
    }

    /**
     * Reports only constructor-style dependencies; the members-injection set is left untouched
     * because nothing is field-injected into the result.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aEngines);
      getBindings.add(aTrackingInitInfo);
      getBindings.add(aVideoStateTracker);
      getBindings.add(aDeviceInfo);
    }

    @Override public com.obbelio.androidapp.tracking.Tracker get() {
      // Each dependency's get returns its provided instance, so the engine list and the
      // VideoStateTracker passed here are the same singletons other users of the graph receive.
      return module.provideTracker(aEngines.get(), aTrackingInitInfo.get(), aVideoStateTracker.get(), aDeviceInfo.get());
    }
  }

  /**
   * Has no dependencies, so unlike the other bindings with parameters it overrides neither attach
   * nor getDependencies.
   */
  public static final class ProvideTrackingExecutorProvidesAdapter extends ProvidesBinding<java.util.concurrent.Executor> {
    private final TrackingModule module;

    public ProvideTrackingExecutorProvidesAdapter(TrackingModule module) {
      // The key combines the @Named("tracking") qualifier with the Executor type; a consumer must
      // request exactly this qualified key to receive the pool.
      super("@javax.inject.Named(value=tracking)/java.util.concurrent.Executor", true, "com.obbelio.androidapp.tracking.TrackingModule", "provideTrackingExecutor");
      this.module = module;
      setLibrary(true);
    }

    @Override public java.util.concurrent.Executor get() {
      return module.provideTrackingExecutor();
    }
  }

  public static final class ProvideEnginesProvidesAdapter extends ProvidesBinding<java.util.List<com.obbelio.androidapp.tracking.engine.Engine>> {
    private final TrackingModule module;
    /**
     * One binding per engine type, each requested from the graph in attach and fed to
     * provideEngines in get.
     */
    private Binding<com.obbelio.androidapp.tracking.engine.kibana.KibanaEngine> aKibanaEngine;
    private Binding<com.obbelio.androidapp.tracking.engine.gtm.GtmEngine> aGtmEngine;
    private Binding<com.obbelio.androidapp.tracking.engine.aws.AwsEngine> aAwsEngine;
    private Binding<com.obbelio.androidapp.tracking.engine.pixel.PixelEngine> aPixelEngine;
    private Binding<com.obbelio.androidapp.tracking.engine.firebase.FirebaseEngine> aFirebaseEngine;
    private Binding<com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEngine> aLocalyticsEngine;

    public ProvideEnginesProvidesAdapter(TrackingModule module) {
      super("java.util.List<com.obbelio.androidapp.tracking.engine.Engine>", true, "com.obbelio.androidapp.tracking.TrackingModule", "provideEngines");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      aKibanaEngine = (Binding<com.obbelio.androidapp.tracking.engine.kibana.KibanaEngine>) linker.requestBinding("com.obbelio.androidapp.tracking.engine.kibana.KibanaEngine", TrackingModule.class, getClass().getClassLoader());
      aGtmEngine = (Binding<com.obbelio.androidapp.tracking.engine.gtm.GtmEngine>) linker.requestBinding("com.obbelio.androidapp.tracking.engine.gtm.GtmEngine", TrackingModule.class, getClass().getClassLoader());
      aAwsEngine = (Binding<com.obbelio.androidapp.tracking.engine.aws.AwsEngine>) linker.requestBinding("com.obbelio.androidapp.tracking.engine.aws.AwsEngine", TrackingModule.class, getClass().getClassLoader());
      aPixelEngine = (Binding<com.obbelio.androidapp.tracking.engine.pixel.PixelEngine>) linker.requestBinding("com.obbelio.androidapp.tracking.engine.pixel.PixelEngine", TrackingModule.class, getClass().getClassLoader());
      aFirebaseEngine = (Binding<com.obbelio.androidapp.tracking.engine.firebase.FirebaseEngine>) linker.requestBinding("com.obbelio.androidapp.tracking.engine.firebase.FirebaseEngine", TrackingModule.class, getClass().getClassLoader());
      aLocalyticsEngine = (Binding<com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEngine>) linker.requestBinding("com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEngine", TrackingModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aKibanaEngine);
      getBindings.add(aGtmEngine);
      getBindings.add(aAwsEngine);
      getBindings.add(aPixelEngine);
      getBindings.add(aFirebaseEngine);
      getBindings.add(aLocalyticsEngine);
    }

    @Override public java.util.List<com.obbelio.androidapp.tracking.engine.Engine> get() {
      // Engines are passed in parameter order; the order in which Tracker later dispatches to them
      // is set inside provideEngines, not here.
      return module.provideEngines(aKibanaEngine.get(), aGtmEngine.get(), aAwsEngine.get(), aPixelEngine.get(), aFirebaseEngine.get(), aLocalyticsEngine.get());
    }
  }

  /**
   * Needs no other bindings; as a singleton it yields the one VideoStateTracker that the Tracker
   * binding receives.
   */
  public static final class ProvideVideoStateTrackerProvidesAdapter extends ProvidesBinding<VideoStateTracker> {
    private final TrackingModule module;

    public ProvideVideoStateTrackerProvidesAdapter(TrackingModule module) {
      super("com.obbelio.androidapp.tracking.events.video.state.VideoStateTracker", true, "com.obbelio.androidapp.tracking.TrackingModule", "provideVideoStateTracker");
      this.module = module;
      setLibrary(true);
    }

    @Override public VideoStateTracker get() {
      return module.provideVideoStateTracker();
    }
  }
}
