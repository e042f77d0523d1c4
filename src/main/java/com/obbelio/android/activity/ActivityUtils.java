/*
 * Static helpers for activities. They switch between fullscreen and normal mode, showing or hiding
 * the action bar and the BaseActivity menu along with it. They start activities only when the
 * network is up and show BaseActivity's no-network dialog otherwise. They also toggle
 * keep-screen-on, dismiss dialogs without letting exceptions escape, and lock phones to portrait.
 */
package com.obbelio.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.obbelio.android.Device;
import com.obbelio.android.NetworkUtils;
import com.obbelio.androidapp.R;

public class ActivityUtils {

	/**
	 * A null activity is ignored. Fullscreen hides the action bar, and normal mode shows it again.
	 */
	@SuppressLint("InlinedApi")
	public static void setFullscreen(Activity activity, boolean fullscreen) {
		if (activity != null) {
			setActionBarVisibility(activity, !fullscreen);
			if (fullscreen) {
				// Hide the status nav bar
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					activity.getWindow()
					        .getDecorView()
					        .setSystemUiVisibility(
					                View.SYSTEM_UI_FLAG_IMMERSIVE
					                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					                        | View.SYSTEM_UI_FLAG_FULLSCREEN
					                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					                        | View.SYSTEM_UI_FLAG_LOW_PROFILE);
				}
				// The window fullscreen flag is applied at every API level.
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				// Show the status nav bar
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					activity.getWindow().getDecorView()
					        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}

				activity.getWindow()
				        .clearFlags(
				                WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			// The menu is turned off while in fullscreen, but only for BaseActivity.
			if (activity instanceof BaseActivity) {
				((BaseActivity) activity).setMenuEnabled(!fullscreen);
			}
		}
	}

	public static void setActionBarVisibility(Activity activity,
	        boolean visible) {
		if (activity != null) {
			// Uses the support action bar for AppCompatActivity and the platform action bar
			// otherwise. If no bar exists, nothing happens.
			if (activity instanceof AppCompatActivity) {
				AppCompatActivity barActivity = (AppCompatActivity) activity;
				ActionBar actionBar = barActivity.getSupportActionBar();
				if (actionBar != null) {
					if (visible) {
						actionBar.show();
					} else {
						actionBar.hide();
					}
				}
			} else {
				android.app.ActionBar actionBar = activity.getActionBar();
				if (actionBar != null) {
					if (visible) {
						actionBar.show();
					} else {
						actionBar.hide();
					}
				}
			}
		}
	}

	/**
	 * Start activities only if network is available
	 * 
	 * @param parentActivity
	 * @param intents
	 * @return true if network is available and activities were started succesfully
	 */
	public static boolean startActivitiesSafe(Activity parentActivity,
	        Intent... intents) {
		if (NetworkUtils.isNetworkAvailable()) {
			try {
				// A single intent goes through startActivity, and more than one goes through
				// startActivities.
				if (intents.length == 1) {
					parentActivity.startActivity(intents[0]);
				} else {
					parentActivity.startActivities(intents);
				}
				return true;
			} catch (ActivityNotFoundException e) {
				// ActivityNotFoundException makes the method return false. Other exceptions reach
				// the caller.
				e.printStackTrace();
			}
		} else {
			// The dialog is not shown for an activity that is finishing.
			if (parentActivity instanceof BaseActivity
			        && !parentActivity.isFinishing()) {
				((BaseActivity) parentActivity).showNoNetworkDialog();
			}
		}
		return false;
	}

	/**
	 * Start activity for result only if network is available
	 * 
	 * @param parentActivity
	 * @param intent
	 * @return true if network is available and activity was started
	 */
	public static boolean startActivityForResultSafe(Activity parentActivity,
	        Intent intent, int requestCode) {
		if (NetworkUtils.isNetworkAvailable()) {
			// ActivityNotFoundException is not caught here, so it reaches the caller.
			parentActivity.startActivityForResult(intent, requestCode);
		} else {
			if (parentActivity instanceof BaseActivity
			        && !parentActivity.isFinishing()) {
				((BaseActivity) parentActivity).showNoNetworkDialog();
			}
			return false;
		}
		return true;
	}

	public static void setTitle(Activity parentActivity, String title) {
		// Non-BaseActivity activities are left unchanged.
		if (parentActivity instanceof BaseActivity) {
			((BaseActivity) parentActivity).setActivityTitle(title);
		}
	}

	public static void forceScreenOn(Activity activity, boolean forceScreenOn) {
		if (activity != null) {
			if (forceScreenOn) {
				// Keeps the screen on only while this window is showing.
				activity.getWindow().addFlags(
				        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				activity.getWindow().clearFlags(
				        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

	public static void safeDismiss(DialogFragment dialogFragment) {
		// Any Exception or Error is only printed. A null argument raises a NullPointerException,
		// which is also caught.
		try {
			dialogFragment.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
	}

	public static void safeDismiss(Dialog dialog) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
	}
	
	public static void lockOrientationIfNeeded(Activity activity) {
		// Phones (neither tablet nor TV) are fixed to portrait. Other devices keep the orientation
		// they had.
		if(!Device.isTablet() && !Device.isTv()) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	/**
	 * Returns MyAppStyle_Festival for every device type.
	 */
	public static int getActivityTheme() {
		if(!Device.isTablet() && !Device.isTv() ) {
			return R.style.MyAppStyle_Festival;
		}
		return R.style.MyAppStyle_Festival;
	}
}
