/*
 * Provides one FirebaseAnalytics per graph from FirebaseAnalytics.getInstance and wraps it, with
 * the @Named("tracking") Executor, in a singleton FirebaseEngine. Context and that Executor must
 * come from other modules.
 */
package com.obbelio.androidapp.tracking.engine.firebase;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Singleton;

@Module(complete = false, library = true)
public class FirebaseModule {

    @Provides
    @Singleton
    FirebaseAnalytics provideFirebaseAnalytics(Context aContext)
    {
        return FirebaseAnalytics.getInstance(aContext);
    }

    @Provides
    @Singleton
    FirebaseEngine provideFirebaseEngine(@Named("tracking") Executor aExecutor,
                                         FirebaseAnalytics aFirebaseAnalytics)
    {
        return new FirebaseEngine(aExecutor, aFirebaseAnalytics);
    }
}
