/*
 * Supplies the authentication singletons: two Retrofit service proxies, the preferences store, and
 * one AutorizationManager that is also exposed as UserManager. Client, Endpoint, IssueHeaders and
 * TokenRequest come from other modules, as the Named qualifiers show.
 */
package com.obbelio.android.data.auth;

import android.os.Handler;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.client.Client;

@dagger.Module(
  complete = false,
  library = true
)
public final class AuthModule {
    @Provides
    @Singleton TokenService provideTokenService(@Named("single") Client aClient, @Named("auth") Endpoint aEndpoint, IssueHeaders aIssueHeaders) {
        // Only this adapter installs IssueHeaders as an interceptor, so the extra headers are
        // added to calls to the auth endpoint alone. Logging is turned off.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(aEndpoint)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(aClient)
                .setRequestInterceptor(aIssueHeaders)
                .build();

        return restAdapter.create(TokenService.class);
    }

    @Provides
    @Singleton UserService provideTokenService(@Named("single") Client aClient, @Named("api") Endpoint aEndpoint) {
        // This adapter uses the same "single" client as the token service but points at the "api"
        // endpoint and has no interceptor.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(aEndpoint)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(aClient)
                .build();

        return restAdapter.create(UserService.class);
    }

    @Provides @Singleton public AutorizationPreferences provideAuthPreferences() {
        return new AutorizationPreferences();
    }

    @Provides @Singleton public AutorizationManager provideAutorizationManager(AutorizationPreferences aAutorizationPreferences,
                                                                               TokenRequest aTokenRequest,
                                                                               TokenService aTokenService,
                                                                               UserService aUserService) {
        // new Handler() binds to the Looper of whichever thread first resolves this singleton.
        return new AutorizationManager(aAutorizationPreferences, aTokenRequest, aTokenService, aUserService, new Handler());
    }

    @Provides @Singleton public UserManager provideUserManager(AutorizationManager aAutorizationManager) {
        // Both types resolve to the one AutorizationManager instance, so UserManager callers see
        // the same user and token state.
        return aAutorizationManager;
    }
}
