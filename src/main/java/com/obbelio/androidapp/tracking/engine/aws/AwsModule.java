/*
 * Dagger bindings that build one shared AwsEngine from a RestAdapter named aws, the API proxy
 * Retrofit creates from that adapter, and the engine itself. The module is marked incomplete, so
 * another module must supply the Executor named tracking.
 */
package com.obbelio.androidapp.tracking.engine.aws;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@Module(
    library = true,
    complete = false
)
public class AwsModule {

    @Provides
    @Singleton
    AwsEngine provideAwsEngine(@Named("tracking") Executor aExecutor, AwsTrackingAPI aAwsTrackingAPI) {
        return new AwsEngine(aExecutor, aAwsTrackingAPI);
    }

    @Provides
    @Singleton
    AwsTrackingAPI provideAwsApi(@Named("aws") RestAdapter restAdapter) {
        return restAdapter.create(AwsTrackingAPI.class);
    }

    @Provides
    @Singleton
    @Named("aws")
    RestAdapter provideAwsRestAdapter() {
        return new RestAdapter.Builder()
            .setEndpoint("http://tracking.example")
            .build();
    }
}
