/*
 * Static helpers that switch an activity between fullscreen and normal display, keep the screen
 * on, lock phones to portrait, start activities only while a network is reported available, and
 * dismiss dialogs without letting exceptions escape. setFullscreen drives setActionBarVisibility
 * together with the window and system UI flags, so callers need not toggle the action bar
 * themselves. startActivitiesSafe and safeDismiss log failures through Timber instead of throwing.
 * setFullscreen, setActionBarVisibility and forceScreenOn ignore a null activity; the start
 * helpers and lockOrientationIfNeeded dereference it directly.
 */
package com.obbelio.androidapp.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.obbelio.android.common.utils.NetworkUtils;
import com.obbelio.androidapp.Device;

import timber.log.Timber;

public class ActivityUtils {

    @SuppressLint("InlinedApi")
    public static void setFullscreen(Activity aActivity, boolean fullscreen) {

        View decorView;

        if (null != aActivity) {

            // The action bar is hidden exactly when entering fullscreen and shown when leaving it.
            setActionBarVisibility(aActivity, !fullscreen);

            if (fullscreen) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Low profile, hide navigation and fullscreen hide the system bars; immersive
                    // keeps them hidden until the user swipes from an edge; layout fullscreen lets
                    // content draw beneath the status bar.
                    int uiOptions =
                            View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_IMMERSIVE;
                    decorView = aActivity.getWindow().getDecorView();
                    decorView.setSystemUiVisibility(uiOptions);
                }
                // This window flag is applied on every API level, including those below
                // ICE_CREAM_SANDWICH where the system UI flags are skipped.
                aActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    decorView = aActivity.getWindow().getDecorView();
                    // Zero clears every system UI flag set on entering fullscreen, bringing the
                    // bars back.
                    decorView.setSystemUiVisibility(0);
                }

                aActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (aActivity instanceof BaseContentActivity) {
                ((BaseTransitionStyleToolbarActivity) aActivity).setMenuEnabled(!fullscreen);
            }

        }

    }

    public static void setActionBarVisibility(Activity aActivity, boolean visible) {

        if (null != aActivity) {

        	// AppCompat activities expose their bar through getSupportActionBar rather than
        	// getActionBar; on either path, a missing bar is silently ignored.
        	if (aActivity instanceof AppCompatActivity) {
            	ActionBar lActionBar = ((AppCompatActivity) aActivity).getSupportActionBar();
            	if (null != lActionBar) {
        			if (visible) {
        				lActionBar.show();
        			} else {
        				lActionBar.hide();
        			}
            	}
        	} else {

        		android.app.ActionBar lActionBar = aActivity.getActionBar();

        		if (null != lActionBar) {
        			if (visible) {
        				lActionBar.show();
        			} else {
        				lActionBar.hide();
        			}
        		}

        	}

        }

    }

    public static boolean startActivitiesSafe(Activity parentActivity, Intent... intents) {
    	boolean result = true;
    	
    	if (NetworkUtils.isNetworkAvailable(parentActivity.getApplicationContext())) {
	    	try {
	    		// A single intent goes through startActivity; several are started together as a
	    		// back stack, with the last intent's activity on top.
	    		if (intents.length == 1) {
	    			parentActivity.startActivity(intents[0]);
	    		} else {
	    			parentActivity.startActivities(intents);
	    		}
	    	} catch(ActivityNotFoundException e) {
                // ActivityNotFoundException gets its own log message, and any other exception is
                // logged as well; both return false.
                Timber.e(e, "Activity not found");
	    		result = false;
	    	} catch (Exception e) {
                Timber.e(e, "Can not start activity");
	    		result = false;
	    	}
    	} else {
            // Offline, a dialog is shown only for a BaseContentActivity that is not finishing. The
            // result is false either way, and no intent is started.
            if (parentActivity instanceof BaseContentActivity && !parentActivity.isFinishing()) {
                ((BaseContentActivity)parentActivity).showNoNetworkDialog();
            }
    		result = false;
    	}
    	return result;
    }

    /**
     * Same as the Activity overload but accepts any Context and shows no dialog when offline.
     * Starting from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws, and that
     * exception is caught here and yields false.
     */
    public static boolean startActivitiesSafe(Context parentActivity, Intent... intents) {
        boolean result = true;

        if (NetworkUtils.isNetworkAvailable(parentActivity)) {
            try {
                if (intents.length == 1) {
                    parentActivity.startActivity(intents[0]);
                } else {
                    parentActivity.startActivities(intents);
                }
            } catch(ActivityNotFoundException e) {
                Timber.e(e, "Activity not found");
                result = false;
            } catch (Exception e) {
                Timber.e(e, "Can not start activity");
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }
    
    
    /**
     * Exceptions from startActivityForResult are not caught here and reach the caller, so true
     * only means the call returned normally.
     */
    public static boolean startActivityForResultSafe(Activity parentA, Intent i, int activityRequestCode) {
    	boolean result;
    	if (NetworkUtils.isNetworkAvailable(parentA)) {
    		parentA.startActivityForResult(i, activityRequestCode);
    		result = true;
    	} else {
            if (parentA instanceof BaseContentActivity && !parentA.isFinishing()) {
                ((BaseContentActivity)parentA).showNoNetworkDialog();
            }
    		result = false;
    	}
		return result;
    	
    }
    
    
    
    /**
     * Keep-screen-on is a window flag: it holds only while this window is shown and stays set
     * until cleared with forceOn false.
     */
    public static void forceScreenOn(Activity aActivity, boolean forceOn) {
    	
    	if (null != aActivity) {
    		if (forceOn) {
    			aActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		} else {
    			aActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		}
    	}
    	
    }

    /**
     * A null dialogFragment, or dismissing after the host's state has been saved, throws; the
     * exception is logged and swallowed.
     */
    public static void safeDismiss(DialogFragment dialogFragment) {
        try {
            dialogFragment.dismiss();
        } catch (Exception e) {
            Timber.e(e, "Can not dismiss dialog");
        }

    }

    /**
     * A null dialog, or dismissing one whose window is already gone, throws; the exception is
     * logged and the call returns normally.
     */
    public static void safeDismiss(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Timber.e(e, "Can not dismiss dialog");
        }

    }

    /**
     * Portrait is requested only when Device reports none of isTablet, isKindleFire or isTv;
     * otherwise the activity's orientation is left unchanged.
     */
    public static void lockOrientationIfNeeded(Activity activity) {
        if(!Device.isTablet(activity.getApplicationContext())
                && !Device.isKindleFire()
                && !Device.isTv()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
