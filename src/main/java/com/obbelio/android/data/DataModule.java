/*
 * Turns one BackendConfiguration into four singleton values for injection. These are two fixed
 * Retrofit endpoints, for the api URL and the token URL, and two strings, the api key and secret,
 * each under its own @Named qualifier.
 */
package com.obbelio.android.data;

import com.obbelio.android.data.api.ApiModule;
import com.obbelio.android.data.auth.AuthModule;
import com.obbelio.android.data.interactors.InteractorModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.Endpoint;
import retrofit.Endpoints;

/**
 * complete=false lets BackendConfiguration come from another module; library=true keeps unused
 * provisions from being reported.
 */
@Module(
        complete = false,
        includes = {AuthModule.class, ApiModule.class, InteractorModule.class},
        library = true
)
public final class DataModule {

    @Provides
    @Named("api") @Singleton
    Endpoint provideApiEndpoint(BackendConfiguration aBackendConfiguration) {
        // A fixed endpoint holds the URL read here; as a singleton it keeps it for the graph's
        // lifetime, so later configuration changes are not seen.
        return Endpoints.newFixedEndpoint(aBackendConfiguration.getApiUrl());
    }

    @Provides
    @Named("auth") @Singleton
    Endpoint provideAuthEndpoint(BackendConfiguration aBackendConfiguration) {
        // Built from the token URL, not the api URL, so the auth endpoint can point at a separate
        // base address.
        return Endpoints.newFixedEndpoint(aBackendConfiguration.getTokenApiUrl());
    }

    @Provides
    @Named("AccessKey") @Singleton
    String provideAccessKey(BackendConfiguration aBackendConfiguration) {
        return aBackendConfiguration.getApiKey();
    }

    @Provides
    @Named("Secret") @Singleton
    String provideSecret(BackendConfiguration aBackendConfiguration) {
        return aBackendConfiguration.getApiSecret();
    }

}
