/*
 * Maps each navigation-drawer menu entry to a view id and to the action taken when it is tapped. A
 * static lookup table, filled once when the enum class loads, lets a click handler turn a clicked
 * id back into an entry through getItemById and then call performAction with the current
 * FragmentActivity. Most actions build an Intent, tag it with the current screen's name through
 * NavigationUtil, and launch it through ActivityUtils.startActivitiesSafe. Blog goes through
 * start2ndLevelActivity so that a home screen sits beneath it in the back stack.
 */
package com.obbelio.androidapp.ui.navigation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.obbelio.androidapp.Device;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.blogs.BlogPostsActivity;
import com.obbelio.androidapp.ui.browse.BrowseActivity;
import com.obbelio.androidapp.ui.common.ActivityUtils;
import com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackDialog;
import com.obbelio.androidapp.ui.debug.DebugActivity;
import com.obbelio.androidapp.ui.home.HomeActivity;
import com.obbelio.androidapp.ui.info.InfoActivity;
import com.obbelio.androidapp.ui.myvideos.MyVideosActivity;

public enum NavigationDrawerMenuItem {
    Home(R.id.drawer_menu__home),
    Channels(R.id.drawer_menu__channels),
    Browse(R.id.drawer_menu__browse),
    Blog(R.id.drawer_menu__blog),
    MyVideos(R.id.drawer_menu__my_videos),
    Feedback(R.id.drawer_menu__feedback),
    RateUs(R.id.drawer_menu__rate_us),
    Info(R.id.drawer_menu__info),
    Debug(R.id.drawer_menu__debug);

    /**
     * Keyed by resourceId. If two constants shared an id, the later one in declaration order would
     * overwrite the earlier one here.
     */
    private static final SparseArray<NavigationDrawerMenuItem> mItemById = new SparseArray<>();

    static {
        // Enum constants are initialised before this static block runs, so values() already holds
        // every entry.
        final NavigationDrawerMenuItem[] values = NavigationDrawerMenuItem.values();
        for (NavigationDrawerMenuItem item : values) {
            mItemById.put(item.resourceId, item);
        }
    }

    /**
     * View id of the menu entry and also its key in mItemById.
     */
    public final int resourceId;

    NavigationDrawerMenuItem(final int aResourceId) {
        resourceId = aResourceId;
    }

    /**
     * Opens a screen meant to sit one level below home. From HomeActivity or BrowseActivity the
     * target is simply launched on top. From any other screen, a CLEAR_TOP Home intent and the
     * target are launched together, so Back from the target leads to home rather than to the
     * screen the user came from.
     */
    public static void start2ndLevelActivity(final Activity aActivity, final Intent aIntent) {
        if (aActivity instanceof HomeActivity || aActivity instanceof BrowseActivity) {
            NavigationUtil.equipParentScreenName(aActivity, aIntent);
            ActivityUtils.startActivitiesSafe(aActivity, new Intent[]{aIntent});
        } else {
            final Intent homeIntent = new Intent(aActivity, HomeActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The home intent keeps the calling screen as its parent, while the target's parent
            // name is overwritten below because home now sits beneath it.
            NavigationUtil.equipParentScreenName(aActivity, homeIntent);

            // update parent screen name
            aIntent.putExtra(NavigationUtil.EXTRA_PARENT_SCREEN_NAME, "HomeNewsfeed");

            // Activities in the array are stacked in order, so homeIntent lies underneath and
            // aIntent ends up on top.
            ActivityUtils.startActivitiesSafe(aActivity, new Intent[]{homeIntent, aIntent});
        }
    }

    /**
     * Returns null for an id that no entry declares, so callers must check before calling
     * performAction.
     */
    public static NavigationDrawerMenuItem getItemById(final int aItemId) {
        return mItemById.get(aItemId);
    }

    public void performAction(final FragmentActivity aActivity) {
        switch (this) {
            case Home:
                final Intent homeIntent = new Intent(aActivity, HomeActivity.class);
                // CLEAR_TOP brings an existing instance forward and drops the screens above it,
                // instead of stacking another copy; Browse does the same.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavigationUtil.equipParentScreenName(aActivity, homeIntent);
                ActivityUtils.startActivitiesSafe(aActivity, new Intent[]{homeIntent});

                break;
            case Channels:
                // Uses a fresh ChannelsNavigationItem with no setters called, unlike the genre or
                // page variants in NavigationUtil.
                final Intent channelsIntent = NavigationUtil.getChannelsNavIntent(aActivity, new ChannelsNavigationItem());
                ActivityUtils.startActivitiesSafe(aActivity, new Intent[]{channelsIntent});

                break;
            case Browse:
                final Intent browseIntent = new Intent(aActivity, BrowseActivity.class);
                browseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavigationUtil.equipParentScreenName(aActivity, browseIntent);
                ActivityUtils.startActivitiesSafe(aActivity, new Intent[]{browseIntent});

                break;
            case Blog:
                final Intent blogIntent = new Intent(aActivity, BlogPostsActivity.class);
                start2ndLevelActivity(aActivity, blogIntent);

                break;
            case RateUs:
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(aActivity);
                // Persists true under this key before the store opens; apply() writes
                // asynchronously, so the tap does not wait on disk.
                preferences.edit().putBoolean("PREF_DLG_RATE_US_NEVER_SHOW", true).apply();
                Device.startAppStore(aActivity);
                break;

            case Feedback:
                // Needs the support fragment manager, which is why performAction takes a
                // FragmentActivity rather than a plain Activity.
                FeedbackDialog.showDialog(aActivity.getSupportFragmentManager());
                break;

            case MyVideos:
                // No CLEAR_TOP flag is added here, unlike Home and Browse.
                final Intent intent = new Intent(aActivity, MyVideosActivity.class);
                NavigationUtil.equipParentScreenName(aActivity, intent);

                ActivityUtils.startActivitiesSafe(aActivity, new Intent[]{intent});
                break;

            case Debug:
                // The only screen launch in this switch that carries no parent screen name.
                final Intent debugIntent = new Intent(aActivity, DebugActivity.class);
                ActivityUtils.startActivitiesSafe(aActivity, new Intent[]{debugIntent});
                break;

            case Info:
                final Intent infoScreenIntent = new Intent(aActivity, InfoActivity.class);
                NavigationUtil.equipParentScreenName(aActivity, infoScreenIntent);
                ActivityUtils.startActivitiesSafe(aActivity, new Intent[]{infoScreenIntent});
                break;
        }
    }
}
