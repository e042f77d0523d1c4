/*
 * Hosts a two-page tabbed Hulu content screen inside the base activity's main content frame.
 * onCreate takes a HuluNavigationItem from the saved state, or from the intent extras when there
 * is none, and finishes unless its type is HULU_CONTENT. It then wires a
 * HuluContentActPagerAdapter into the view pager and links the tab layout to it. updateTabLayout
 * reapplies the tab mode, the selected page and the disabled first tab after creation and on each
 * configuration change.
 */
package com.obbelio.androidapp.ui.hulu.content

import android.view.View
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.text.TextUtils
import android.view.ViewGroup

import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.databinding.ActHuluContentBinding
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.ui.disableTabAtPosition
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.BaseContentActivity
import com.obbelio.androidapp.ui.navigation.HuluNavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil

import timber.log.Timber

class HuluContentAct : BaseContentActivity() {

    companion object {
        @JvmField
        val HULU_SITE_URI = Uri.parse("http://hulu.com/")
        @JvmField
        var PREF_KEY_CONTENT_VIEW_TYPE = "hulu_content_pref_key_saved_content_view_type"
    }

    override fun getScreenName(): String = "HuluContent"

    private var binding: ActHuluContentBinding? = null

    private var navigationItem: HuluNavigationItem? = null

    /**
     * Copies the parent's modules into a new list and appends HuluContentActModule, so this
     * activity's graph extends whatever the base class supplies.
     */
    override fun getModules(): ArrayList<Any> {
        return object : ArrayList<Any>(super.getModules()) {
            init {
                add(HuluContentActModule())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityUtils.lockOrientationIfNeeded(this)

        // A saved state takes priority over intent.extras, so after recreation the item written in
        // onSaveInstanceState is used rather than the launch extras.
        navigationItem = NavigationUtil.getNavigationItem(savedInstanceState ?: intent.extras) as HuluNavigationItem?

        if (navigationItem == null || navigationItem?.type != NavigationItem.Type.HULU_CONTENT) {
            // A missing item or one of another type ends the activity before anything is inflated,
            // so binding stays null and later binding?. calls do nothing.
            finish()
            return
        }

        binding = ActHuluContentBinding.inflate(layoutInflater)
        (findViewById<View>(R.id.act_root__main_content_frame) as ViewGroup?)?.addView(binding?.root)

        binding?.actHuluContentVp?.adapter = HuluContentActPagerAdapter(supportFragmentManager)
        // Keeps up to two pages on each side of the current one alive, so with only two pages both
        // stay created.
        binding?.actHuluContentVp?.offscreenPageLimit = 2
        binding?.actHuluContentTl?.setupWithViewPager(binding?.actHuluContentVp)

        supportActionBar?.elevation = 0f

        setActionBarTitle(navigationItem?.title)

        updateTabLayout()

        Timber.i("Create %s", HuluContentAct::class.java.simpleName)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Stored under the key that onCreate and onRestoreInstanceState read back.
        savedInstanceState.putSerializable(NavigationUtil.EXTRA_NAVIGATION_ITEM, navigationItem)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        navigationItem = savedInstanceState.getSerializable(NavigationUtil.EXTRA_NAVIGATION_ITEM) as HuluNavigationItem
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another screen, through the cast manager
        // taken from the base class.
        mCastManager.setLocalPlayerActive(false)
    }

    override fun prepareScreenOpenEvent(): ScreenOpenEvent {
        // A null or empty extra_parent_screen_name is reported as the source "DeepLink"; any other
        // value is passed through unchanged.
        val sourceScreen = intent.getStringExtra("extra_parent_screen_name").let {
            when {
                (TextUtils.isEmpty(it)) -> "DeepLink"
                else -> it
            }
        }
        return ScreenOpenEvent("hulu_content_list", screenName, sourceScreen)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        updateTabLayout()
    }

    private fun updateTabLayout() {
        // Tab mode changes only when Device reports a tablet or its isKindleFire check passes:
        // scrollable in landscape, fixed otherwise. Other devices keep the mode set in the layout.
        if (Device.isTablet(applicationContext) || Device.isKindleFire()) {
            binding?.actHuluContentTl?.tabMode = when {
                resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE -> TabLayout.MODE_SCROLLABLE
                else -> TabLayout.MODE_FIXED
            }
        }
        // The movies page is an empty placeholder, so the series page is shown and the first tab disabled
        binding?.actHuluContentVp?.setCurrentItem(1, true)
        disableTabAtPosition(binding?.actHuluContentTl, 0)
    }
}
