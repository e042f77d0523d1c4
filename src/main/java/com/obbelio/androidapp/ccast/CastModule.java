/*
 * Declares for Dagger how to provide the cast receiver type and one shared CastVideoManager.
 * Because complete is false, its Context, SharedPreferences and "api" Gson can come from other
 * modules.
 */
package com.obbelio.androidapp.ccast;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obbelio.androidapp.ccast.manager.CastReceiverType;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module(
        injects = {
                CastVideoManager.class
        },
        complete = false,
        library = true
)
public class CastModule {

    @Provides
    CastReceiverType provideCastReceiverType(Context aContext, SharedPreferences aSharedPreferences) {
        return CastReceiverType.Companion.readFromPref();
    }

    @Provides
    @Singleton
    CastVideoManager provideCastVideoManager(Context aContext, SharedPreferences aSharedPreferences, @Named(value = "api") Gson aGson, CastReceiverType aType) {
        // The constructor takes the receiver type before the Gson, which is the reverse of this
        // method's parameter order.
        return new CastVideoManager(aContext, aSharedPreferences, aType, aGson);
    }
}
