/*
 * Decides when to ask the user to rate the app, keeping its counters and opt-out flag in the
 * supplied SharedPreferences. prepareShowIntent packs a rating configuration and an on-start flag
 * into an intent with a fixed action. On start, showDialogIfNeed compares the launch and
 * watched-movie counts with that configuration; otherwise it asks whether the user likes the app.
 * A yes leads to the rate dialog and a no opens the feedback screen. The rate dialog's buttons set
 * the opt-out flag or clear the counters.
 */
package com.obbelio.androidapp.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.obbelio.android.data.api.model.GlobalConfiguration;
import com.obbelio.androidapp.BuildConfig;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.tracking.events.user.RateObbelioEvent;
import com.obbelio.androidapp.ui.common.ActivityUtils;
import com.obbelio.androidapp.ui.feedback.FeedbackActivity;

/**
 * Shows the "Rate this App" dialog after enough launches or watched movies on start,
 * otherwise asks the user whether they like the app.
 */
public class AppRater {
    /**
     * Preference keys for the launch count since the last reset, the watched-movie count, and the
     * opt-out flag that stops both counting and prompting.
     */
    public static final String LAUNCH_COUNT_KEY = "launch_count";
    public static final String MOVIES_WATCHED_COUNT_KEY = "movies_watched_count";
    public static final String DO_NOT_SHOW_AGAIN_KEY = "do_not_show_again";

    /**
     * Intent action and extra keys that carry the configuration and the on-start flag.
     */
    public static final String APP_RATER_SHOW_DLG_IF_NEED = "APP_RATER_SHOW_DLG_IF_NEED";
    public static final String APP_RATER_DLG_CONFIG_ARG = "APP_RATER_DLG_CONFIG_ARG";
    public static final String APP_RATER_DLG_ON_START = "APP_RATER_DLG_ON_START";

    private final SharedPreferences mSharedPreferences;
    private final Tracker mTracker;

    public AppRater(SharedPreferences aSharedPreferences, Tracker aTracker) {
        mSharedPreferences = aSharedPreferences;
        mTracker = aTracker;
    }


    /**
     * With a null configuration the intent gets no extras at all, so the on-start flag is dropped
     * as well.
     */
    public static Intent prepareShowIntent(GlobalConfiguration.AppRateConfig aAppRateConfig, boolean aOnStartDialog) {
        Intent intent = new Intent(APP_RATER_SHOW_DLG_IF_NEED);
        if (aAppRateConfig != null) {
            Bundle extras = new Bundle();
            extras.putSerializable(APP_RATER_DLG_CONFIG_ARG, aAppRateConfig);
            extras.putBoolean(APP_RATER_DLG_ON_START, aOnStartDialog);
            intent.putExtras(extras);
        }
        return intent;
    }

    public void showDialogIfNeed(final Activity aActivity, GlobalConfiguration.AppRateConfig aAppRateConfig, Boolean aOnStartDialog) {
        // if app has been launched
        if (aOnStartDialog && aAppRateConfig != null) {
            final boolean dontShow = mSharedPreferences.getBoolean(DO_NOT_SHOW_AGAIN_KEY, false);
            if (!dontShow) {
                final long launch_count = mSharedPreferences.getLong(LAUNCH_COUNT_KEY, 0);
                final long movies_watched_count = mSharedPreferences.getLong(MOVIES_WATCHED_COUNT_KEY, 0);
                // Either threshold is enough. Example: if five launches or two movies are
                // required, stored counts of 5 and 0 show the dialog, while 4 and 1 do not.
                if (launch_count >= aAppRateConfig.getNumberOfLaunches() || movies_watched_count >= aAppRateConfig.getNumberOfFullMoviesWatched()) {
                    // Both counters are cleared before the dialog opens, so counting starts again
                    // from zero.
                    mSharedPreferences.edit()
                            .remove(LAUNCH_COUNT_KEY)
                            .remove(MOVIES_WATCHED_COUNT_KEY)
                            .apply();
                    showRateDialog(aActivity);
                }
                // This runs on every start while not opted out, after the reset above, so the
                // start that showed the dialog leaves the count at 1. No button has been clicked
                // yet at that point.
                incrementApplicationLaunches();
            }
        } else {
            showDoYouLikeUsDialog(aActivity);
        }
    }

    /**
     * Nothing is shown for a null or finishing activity. Rate opens the store page and opts out,
     * remind-later wipes the counters and the flag, and no-thanks only opts out.
     */
    private void showRateDialog(final Activity aActivity) {
        if (aActivity != null && !aActivity.isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(aActivity);
            alertDialogBuilder.setTitle(aActivity.getString(R.string.txt_rate_app))
                    .setMessage(aActivity.getString(R.string.txt_rate_app_q))
                    .setPositiveButton(aActivity.getString(R.string.txt_rate_app), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent;
                            // Amazon and Samsung builds get an intent with only data and launch
                            // flags and no action; every other market gets a plain ACTION_VIEW on
                            // the rate URL.
                            switch (BuildConfig.targetMarket) {
                                case AMAZON:
                                case SAMSUNG:
                                    intent = new Intent();
                                    intent.setData(Uri.parse(BuildConfig.targetMarket.rateUrl));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                    break;
                                default:
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.targetMarket.rateUrl));
                            }

                            ActivityUtils.startActivitiesSafe(aActivity, new Intent[]{intent});
                            // The opt-out is stored once the launch has been attempted, and the
                            // rating event is tracked last.
                            mSharedPreferences.edit().putBoolean(DO_NOT_SHOW_AGAIN_KEY, true).apply();
                            dialog.dismiss();
                            mTracker.track(new RateObbelioEvent());
                        }
                    });
            alertDialogBuilder.setNeutralButton(aActivity.getString(R.string.txt_rate_remind_later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removing the flag together with the counters restarts counting from zero, so
                    // the dialog returns once a threshold is reached again.
                    mSharedPreferences.edit()
                            .remove(LAUNCH_COUNT_KEY)
                            .remove(MOVIES_WATCHED_COUNT_KEY)
                            .remove(DO_NOT_SHOW_AGAIN_KEY)
                            .apply();
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton(aActivity.getString(R.string.txt_rate_no_thanks), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSharedPreferences.edit().putBoolean(DO_NOT_SHOW_AGAIN_KEY, true).apply();
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = alertDialogBuilder.create();
            // show() must come before the getButton calls below, because AlertDialog creates its
            // buttons only when shown and getButton returns null before that.
            dialog.show();

            //Fix for line wrapping
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setSingleLine(false);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setSingleLine(false);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setSingleLine(false);
        }
    }

    /**
     * Used when not on start or when there is no configuration. Neither answer touches the stored
     * counters or the opt-out flag.
     */
    private void showDoYouLikeUsDialog(final Activity aActivity) {
        if (aActivity != null && !aActivity.isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(aActivity);
            alertDialogBuilder.setTitle(aActivity.getString(R.string.txt_rate_app))
                    .setMessage(aActivity.getString(R.string.txt_rate_like_q));
            alertDialogBuilder.setPositiveButton(aActivity.getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // showRateDialog checks the activity again, since it may have begun finishing
                    // while this dialog was open.
                    showRateDialog(aActivity);
                }
            });
            alertDialogBuilder.setNegativeButton(aActivity.getString(R.string.txt_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showFeedBackActivity(aActivity);
                }
            });
            AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();
        }
    }

    /**
     * Re-reads the opt-out flag instead of trusting the caller's copy, and adds one to the stored
     * launch count, counting a missing value as 0.
     */
    private void incrementApplicationLaunches() {
        final boolean dontShow = mSharedPreferences.getBoolean(DO_NOT_SHOW_AGAIN_KEY, false);
        if (!dontShow) {
            final long launchCount = mSharedPreferences.getLong(LAUNCH_COUNT_KEY, 0) + 1;
            mSharedPreferences.edit().putLong(LAUNCH_COUNT_KEY, launchCount).apply();
        }
    }

    private void showFeedBackActivity(Activity aActivity) {
        Intent feedbackIntent = new Intent(aActivity, FeedbackActivity.class);
        ActivityUtils.startActivitiesSafe(aActivity, new Intent[]{feedbackIntent});
    }
}
