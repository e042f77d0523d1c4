package com.obbelio.androidapp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.obbelio.android.common.utils.IDeviceInfo;
import com.obbelio.android.data.auth.ApplicationInfo;
import com.obbelio.android.data.auth.DeviceInfo;
import com.obbelio.android.data.auth.OSInfo;
import com.obbelio.android.data.auth.TokenRequest;
import com.obbelio.android.data.auth.UserManager;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.tracking.state.TrackingInitInfo;

import dagger.Provides;

import timber.log.Timber;

import javax.inject.Singleton;

/**
 * The root module of the application's graph: the application itself and what the other modules
 * ask for and nothing else provides.
 */
@dagger.Module(
        injects = Timber.Tree.class,
        complete = false,
        library = true
)
public final class ApplicationModule {

    private final Application mApplication;

    public ApplicationModule(Application aApplication) {
        mApplication = aApplication;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mApplication);
    }

    /**
     * The body of the token issue request: this application and device. No refresh token yet.
     */
    @Provides
    @Singleton
    TokenRequest provideTokenRequest() {
        String version = null;
        try {
            version = mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no version
        }
        final String uid = Settings.Secure.getString(mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new TokenRequest(new ApplicationInfo(mApplication.getPackageName(), version),
                new DeviceInfo(Build.MANUFACTURER, Build.MODEL, "Android", new OSInfo("Android", Build.VERSION.RELEASE), uid),
                null);
    }

    /**
     * One account state for the whole application: every screen and controller sees the same
     * signed-in user and observers.
     */
    @Provides
    @Singleton
    AccountController provideAccountController(UserManager aUserManager, Context aContext, Tracker aTracker) {
        return new AccountController(aUserManager, aContext, aTracker);
    }

    @Provides
    @Singleton
    IDeviceInfo provideDeviceInfo(Context aContext) {
        return new DeviceInfoImpl(aContext);
    }

    /**
     * What every tracked event says about this application and device; the user comes with the
     * login events.
     */
    @Provides
    @Singleton
    TrackingInitInfo provideTrackingInitInfo(Context aContext) {
        return new TrackingInitInfo(
                aContext.getApplicationInfo().loadLabel(aContext.getPackageManager()).toString(),
                Device.getAppVersionName(aContext),
                String.valueOf(Device.getAppVersionCode(aContext)),
                String.valueOf(Device.getOsVersion()),
                Device.getDeviceType(aContext),
                Device.getExtendedDeviceType(aContext),
                Device.getManufacturer(),
                Device.getModel(),
                Device.getDeviceRAM(aContext),
                Device.getDeviceID(aContext),
                null);
    }
}
