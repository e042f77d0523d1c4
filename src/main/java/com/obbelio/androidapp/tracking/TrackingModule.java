/*
 * Declares how the tracking graph is built: one VideoStateTracker, a list of six engines, a
 * Tracker combining them with TrackingInitInfo and IDeviceInfo obtained from elsewhere in the
 * graph, and an executor named "tracking". Every provider is a singleton, so the Tracker and any
 * other consumer share the same engine list and VideoStateTracker instance.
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
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEngine;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsModule;
import com.obbelio.androidapp.tracking.engine.pixel.PixelEngine;
import com.obbelio.androidapp.tracking.engine.pixel.PixelModule;
import com.obbelio.androidapp.tracking.events.video.state.VideoStateTracker;
import com.obbelio.androidapp.tracking.state.TrackingInitInfo;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * TrackingInitInfo and IDeviceInfo are not provided by this module, which is why complete is
 * false; library = true keeps bindings nobody injects from being flagged.
 */
@Module(
        injects = Tracker.class,
        includes = {
                KibanaModule.class,
                GtmModule.class,
                AwsModule.class,
                PixelModule.class,
                BranchIOModule.class,
                FirebaseModule.class,
                LocalyticsModule.class
        },
        complete = false, library = true
)
public class TrackingModule {

    @Singleton
    @Provides
    public VideoStateTracker provideVideoStateTracker() {
        return new VideoStateTracker();
    }

    @Singleton
    @Provides
    public Tracker provideTracker(List<Engine> aEngines, TrackingInitInfo aTrackingInitInfo, VideoStateTracker aVideoStateTracker,
                                  IDeviceInfo aDeviceInfo) {
        return new Tracker(aEngines, aTrackingInitInfo, aVideoStateTracker, aDeviceInfo);
    }

    @Provides @Singleton @Named("tracking")
    public Executor provideTrackingExecutor(){
        // The pool size is the processor count when the executor is created, e.g. four threads on
        // a four-core device; the thread count is fixed, so extra tasks wait in the queue.
        return Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    }

    @Singleton
    @Provides
    public List<Engine> provideEngines(KibanaEngine aKibanaEngine, GtmEngine aGtmEngine,
                                       AwsEngine aAwsEngine, PixelEngine aPixelEngine, FirebaseEngine aFirebaseEngine,
                                       LocalyticsEngine aLocalyticsEngine) {
        // Insertion order here is the order in which Tracker.track delivers each event, starting
        // with GtmEngine and ending with LocalyticsEngine, whatever the parameter order.
        ArrayList<Engine> list = new ArrayList<Engine>();

        list.add(aGtmEngine);
        list.add(aAwsEngine);
        list.add(aPixelEngine);
        list.add(aKibanaEngine);
        list.add(aFirebaseEngine);
        list.add(aLocalyticsEngine);

        return list;
    }
}
