/*
 * Hosts the info screen. On first creation it puts an InfoFragment in the main content frame. The
 * fragments InfoFragment pushes onto that same frame are unwound by onBackPressed until only the
 * first entry is left, and then the activity finishes. While resumed it disables the drawer and
 * sends toolbar navigation through the same back logic; onPause enables the drawer again. The
 * search item opens SearchQueryActivity tagged with this screen's name, and prepareScreenOpenEvent
 * reads the same kind of tag from its own intent.
 */
package com.obbelio.androidapp.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obbelio.androidapp.Device;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.ActivityUtils;
import com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity;
import com.obbelio.androidapp.ui.search.query.SearchQueryActivity;

import java.util.List;

import dagger.Module;

public class InfoActivity extends BaseTransitionStyleToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment and back stack itself, so
        // adding again would stack a second InfoFragment.
        if (savedInstanceState == null) {
            final InfoFragment fragment = new InfoFragment();
            final FragmentManager manager = getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();

            transaction.replace(R.id.act_root__main_content_frame, fragment);
            // The first fragment is itself a back-stack entry, which is why onBackPressed treats a
            // count of one as the bottom.
            transaction.addToBackStack(InfoFragment.class.getName());
            transaction.commit();
        }

        ActivityUtils.lockOrientationIfNeeded(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        disableDrawer();

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCastManager.setLocalPlayerActive(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        enableDrawer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.base_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.toolbar_menu_item__search:
                Intent intent = new Intent(this, SearchQueryActivity.class);
                intent.putExtra("extra_parent_screen_name", getScreenName());
                // NO_HISTORY keeps the search screen out of the task history once the user leaves
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                ActivityUtils.startActivitiesSafe(this, new Intent[]{intent});
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {

        //remove fragment
        FragmentManager manager = getSupportFragmentManager();
        // A count of one means only the initial InfoFragment remains; popping it would leave an
        // empty frame, so the activity closes instead. If the frame holds no fragment, nothing
        // happens.
        if (manager.getBackStackEntryCount() == 1) {
            finish();
        } else {
            Fragment lastFragment = manager.findFragmentById(R.id.act_root__main_content_frame);
            if (lastFragment != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                if (!Device.isKindleFire()) {
                    transaction.setCustomAnimations(R.anim.slide_from_left, R.anim.slide_to_right);
                }
                // The removal is committed with the slide animations, and popBackStack then
                // unwinds the entry, restoring what was below it.
                transaction.remove(lastFragment);
                transaction.commit();
                manager.popBackStack();
            }
        }
    }

    @Override
    public ScreenOpenEvent prepareScreenOpenEvent() {

        String sourceScreen = getIntent().getStringExtra("extra_parent_screen_name");
        // A missing or empty extra is reported as source "DeepLink"; with the extra "X" the event
        // gets "info", "Info" and "X".
        if (TextUtils.isEmpty(sourceScreen)) {
            sourceScreen = "DeepLink";
        }
        return new ScreenOpenEvent("info", getScreenName(), sourceScreen);
    }

    @Override
    public String getScreenName() {
        return "Info";
    }

    @Override
    protected List<Object> getModules() {
        List<Object> result = super.getModules();
        result.add(new InfoActivityUIModule());
        return result;
    }

    @Module(
            addsTo = UiModule.class,
            injects = InfoActivity.class,
            complete = false
    )
    static final class InfoActivityUIModule {
    }
}
