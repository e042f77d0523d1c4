/*
 * Acts as the launch gate: it waits until the network is up and the session is initialized, or
 * until offline downloads make the app usable, then forwards to the activities resolved from the
 * launch intent and finishes. Three sources can trigger the check: the Tag Manager container
 * callback, connectivity broadcasts, and onResume. checkAndRedirect does its work only once,
 * guarded by isCheckAndRedirectCalled. openRootActivity posts one delayed handler message, so
 * repeated triggers collapse into a single navigation. OpenRootCallback performs that navigation.
 */
package com.obbelio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.appboy.Appboy;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.obbelio.android.Broadcast;
import com.obbelio.android.ContainerHolderSingleton;
import com.obbelio.android.IntentHandler;
import com.obbelio.android.MyApplication;
import com.obbelio.android.NetworkUtils;
import com.obbelio.android.Session;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.download.MovieDownloadManager;
import com.obbelio.androidapp.R;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.TimeUnit;

public class StartActivity extends Activity {
	
	/**
	 * The only Message.what value OpenRootCallback handles; it means "start the root activities
	 * and finish".
	 */
	private static final int OPEN_ROOT_MESSAGE = 0;
	
	private Handler mHandler;
	private Dialog noNetworkDialog;
	
	/**
	 * Unregisters itself before opening root, so it handles a single session-login change.
	 */
	private BroadcastReceiver logedInChangedMessageReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Broadcast.unregister(this);
			openRootActivity();
		}
	};
	
	/**
	 * Registered only between onResume and onPause; each connectivity change retries
	 * checkAndRedirect, which returns at once once it has already run.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			checkAndRedirect();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

		// The handler is built in onCreate on the main thread, so the delayed open-root message is
		// handled on the UI thread.
		mHandler = new Handler(new OpenRootCallback());

		ActivityUtils.lockOrientationIfNeeded(this);

        setContentView(R.layout.act_start);

        Intent intent = getIntent();
        enableAdvertisingIdCollection(true);
        final TagManager tagManager = TagManager.getInstance(this);
        tagManager.setVerboseLoggingEnabled(true);
        // Prefers a freshly loaded container and falls back to the bundled raw container resource.
        PendingResult<ContainerHolder> pending = tagManager.loadContainerPreferNonDefault(TagManagerUtils.CONTAINER_ID, R.raw.gtm_obbelio_container);
        // The callback has a 2-second limit, so startup is not held back by the container; either
        // outcome leads into checkAndRedirect.
        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder containerHolder) {
                ContainerHolderSingleton.setContainer(containerHolder.getContainer());
                checkAndRedirect();
                if(!containerHolder.getStatus().isSuccess()) {
                }
            }
        }, 2, TimeUnit.SECONDS);

        AppsFlyerLib.sendTracking(MyApplication.getContext());

        MyApplication.getInstance().getAnalytics().activateApp();

        if(intent.getData() != null) {
            TagManagerUtils.trackCampaign("StartActivity", intent.getData().toString());
        }

        // AppBoy integration
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("cid")) {
            Appboy.getInstance(this).logPushNotificationOpened(getIntent().getExtras().getString("cid"));
        }

        // The messaging user is keyed by the device's ANDROID_ID.
        Appboy.getInstance(this).changeUser(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    private void enableAdvertisingIdCollection(boolean enable) {
        Tracker obbelioTracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        obbelioTracker.enableAdvertisingIdCollection(enable);
    }
	
	protected void onResume() {
		super.onResume();
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Only after the redirect logic has run can a login wait be pending; onPause dropped the
		// login receiver, so it is registered again here. It is registered before the session
		// check so that a login finishing in between is not missed.
		if (isCheckAndRedirectCalled) {
			Broadcast.register(logedInChangedMessageReceiver, "SessionLoginChanged");
			if (Session.getInstance().isInitialized()) {
				Broadcast.unregister(logedInChangedMessageReceiver);
				openRootActivity();
			}
		}
	}
	
	/**
	 * Both receivers are paired with the registrations in onResume and checkAndRedirect.
	 */
	protected void onPause() {
		unregisterReceiver(networkReceiver);
		Broadcast.unregister(logedInChangedMessageReceiver);
		super.onPause();
	}
	
	/**
	 * Set once a pass runs with the network available, and never reset; later checkAndRedirect
	 * calls return immediately, and onResume reads it to resume waiting for login.
	 */
	private boolean isCheckAndRedirectCalled;

	/**
	 * Synchronized because the container callback and the network receiver can both call it.
	 */
	protected synchronized void checkAndRedirect() {
		
		if (isCheckAndRedirectCalled) {
			return;
		}

		if (NetworkUtils.isNetworkAvailable()) {
			isCheckAndRedirectCalled = true;
			
			// The no-network dialog from an earlier offline pass is closed once connectivity
			// returns.
			if (noNetworkDialog != null) {
				noNetworkDialog.dismiss();
				noNetworkDialog = null;
			}
			
			if (Session.getInstance().isInitialized()) {
				openRootActivity();
			}
			else {
				
				// The receiver is registered before login() starts, so the completion broadcast
				// cannot arrive unheard.
				Broadcast.register(logedInChangedMessageReceiver, "SessionLoginChanged");
				
				Session.getInstance().login();
				
			}
			
		}
		else {
			
			// Offline with no completed or in-progress downloads, the user gets a dialog whose OK
			// button finishes the app. Otherwise the app opens, so downloaded content stays
			// reachable offline.
			if (MovieDownloadManager.getInstance().getCompleted().isEmpty() &&
				MovieDownloadManager.getInstance().getDownloading().isEmpty()) {
				
				// Built only once, so repeated offline broadcasts do not stack dialogs.
				if (noNetworkDialog == null) {
					noNetworkDialog = new AlertDialog.Builder(this)
						.setTitle(R.string.txt_network_required_title)
						.setMessage(R.string.txt_network_required_message)
						.setPositiveButton(R.string.txt_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								})
						.create();
					noNetworkDialog.show();
				}

			}
			else {
				openRootActivity();
			}
			
		}
		
	}
	
	private synchronized void openRootActivity() {
		// The hasMessages check keeps at most one pending open message. For example, if the
		// container callback and onResume both call this within 400 ms, only one navigation
		// happens.
		if (!mHandler.hasMessages(OPEN_ROOT_MESSAGE)) {
			mHandler.sendEmptyMessageDelayed(OPEN_ROOT_MESSAGE, 400);
		}
	}
	
	private class OpenRootCallback implements Handler.Callback {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case OPEN_ROOT_MESSAGE:
				// The activities come from IntentHandler based on the launch intent. finish() then
				// removes this screen from the back stack. Any other what value returns false, so
				// the Handler does not treat it as handled.
				ActivityUtils.startActivitiesSafe(StartActivity.this,
	        			IntentHandler.getActivitiesForIntent(StartActivity.this, getIntent()));
				finish();
				return true;
			}
			return false;
		}
	}

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the messaging session opened in onStart, keeping open and close paired per
        // visible period.
        Appboy.getInstance(this).closeSession(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        invalidateOptionsMenu();
        Appboy.getInstance(this).openSession(this);
    }
}
