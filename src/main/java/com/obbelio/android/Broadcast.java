/*
 * Static helpers for app-local broadcasts through a LocalBroadcastManager tied to the application
 * instance, so the intents stay inside this process. Senders and receivers must use the same
 * action string. The DRM constants name one such action and its extra keys. send(action, extra)
 * stores the string under EXTRA.
 */
package com.obbelio.android;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class Broadcast {

	public static final String EXTRA = "EXTRA";

	/**
	 * The misspelled name is the actual action string, so senders and receivers must both use this
	 * constant.
	 */
	public static final String DRM_RESPONCE = "com.obbelio.android.Broadcast.DRM_RESPONCE";
	public static final String DRM_EXTRA_STATUS_ISOK = "isOk";
	public static final String DRM_EXTRA_MESSAGE = "message";
	public static final String DRM_EXTRA_ASSET_URL = "url";

	private Broadcast() {
		// Prohibit to create instances of this class
	}

	public static void register(BroadcastReceiver receiver, String action) {
		LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(receiver, new IntentFilter(action));
	}

	public static void register(BroadcastReceiver receiver, IntentFilter filter) {
		LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(receiver, filter);
	}

	/**
	 * Removes the receiver from every filter it was registered with.
	 */
	public static void unregister(BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(receiver);
	}

	public static void send(Intent intent) {
		LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
	}

	public static void send(String action, String extra) {
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA, extra);
		LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
	}

	public static void send(String action) {
		Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
	}

}
