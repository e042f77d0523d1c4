/*
 * Dagger module that supplies one LocalyticsEngine per object graph. It is built from the executor
 * named "tracking", the Localytics configuration and the video state tracker; complete = false
 * lets those three come from other modules.
 */
package com.obbelio.androidapp.tracking.engine.localytics;

import com.obbelio.androidapp.tracking.engine.LocalyticsConfiguration;
import com.obbelio.androidapp.tracking.events.video.state.VideoStateTracker;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Singleton;

@Module(library = true, complete = false)
public class LocalyticsModule {

    @Provides
    @Singleton
    LocalyticsEngine provideLocalyticsEngine(
            @Named("tracking") Executor aExecutor,
            LocalyticsConfiguration aLocalyticsConfiguration,
            VideoStateTracker aVideoStateTracker) {
        return new LocalyticsEngine(aExecutor, aLocalyticsConfiguration, aVideoStateTracker);
    }
}
