/*
 * Hosts one series screen over HuluSeriesActViewModel. The activity adds a module built with
 * itself, checks the navigation item, binds the vm to the layout and loads the series by id. It
 * forwards resume, pause, destroy and configuration changes to the vm. onStartLoad, onFinishLoad
 * and onError switch the content animator between the progress view, the episode list and the
 * error view.
 */
package com.obbelio.androidapp.ui.hulu.series

import android.content.res.Configuration
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.MenuItem
import com.obbelio.android.common.di.InjectionCompatActivity
import com.obbelio.androidapp.R
import com.obbelio.androidapp.databinding.ActHuluSeriesBinding
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.ui.binding.BindingView
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.navigation.HuluNavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil
import javax.inject.Inject

/**
 * One Hulu series: its artwork, title and description, and its episodes; an episode opens
 * HuluPlayerAct. It finishes at once unless it is started with a HULU_SERIES navigation item.
 */
class HuluSeriesAct : InjectionCompatActivity(), BindingView, ScreenOpenEvent.ScreenOpenEventClient {

    @Inject
    lateinit var vm: HuluSeriesActViewModel
    @Inject
    lateinit var tracker: Tracker

    private var binding: ActHuluSeriesBinding? = null
    private var navigationItem: HuluNavigationItem? = null

    override fun getModules(): MutableList<Any> {
        val modules = super.getModules()
        modules.add(HuluSeriesActModule(this))
        return modules
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the content is set, so any orientation lock is in place before the layout
        // is inflated.
        ActivityUtils.lockOrientationIfNeeded(this)

        navigationItem = NavigationUtil.getNavigationItem(savedInstanceState ?: intent.extras) as HuluNavigationItem?
        if (navigationItem == null || navigationItem?.type != NavigationItem.Type.HULU_SERIES || navigationItem?.id == null) {
            finish()
            return
        }

        binding = DataBindingUtil.setContentView(this, R.layout.act_hulu_series)
        binding?.vm = vm
        setSupportActionBar(binding?.actHuluSeriesToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        vm.onLoad(navigationItem!!.id!!)
    }

    override fun onResume() {
        super.onResume()
        vm.onResume()
        // Tracked on every resume, so returning to the screen counts as another open.
        tracker.track(prepareScreenOpenEvent())
    }

    override fun onPause() {
        vm.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        vm.onDestroy()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reached when the activity handles a configuration change itself instead of being
        // recreated; the vm then redoes its layout for the new configuration.
        vm.onUpdateViewType()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so that a recreated activity reads the same item in onCreate without relying on
        // the intent.
        outState.putSerializable(NavigationUtil.EXTRA_NAVIGATION_ITEM, navigationItem)
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home just finishes, going back to whatever screen started this one.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStartLoad() {
        binding?.actHuluSeriesContentBva?.displayedChildId = R.id.act_hulu_series__content_progress
    }

    override fun onFinishLoad() {
        binding?.actHuluSeriesContentBva?.displayedChildId = R.id.act_hulu_series__content_list_rv
    }

    override fun onError(message: String) {
        // The message is not shown; only the error view is displayed.
        binding?.actHuluSeriesContentBva?.displayedChildId = R.id.act_hulu_series__content_error
    }

    override fun getActivity(): FragmentActivity = this

    override fun getScreenName(): String = ScreenOpenEvent.ScreenOpenEventClient.SCREEN_NAME_HULU_SERIES

    override fun prepareScreenOpenEvent(): ScreenOpenEvent {
        // With a title of "Season One", the event name is "hulu / Season One". The parent screen
        // name comes from the starting intent and is null if that extra is absent.
        return ScreenOpenEvent("hulu / " + navigationItem?.title, screenName,
                intent.getStringExtra(ScreenOpenEvent.ScreenOpenEventClient.EXTRA_PARENT_SCREEN_NAME))
    }
}
