/*
 * Hosts the Hulu player screen over HuluPlayerActViewModel. getModules adds a module built with
 * this activity, the injected vm is bound to the layout and loaded with the navigation item's id,
 * and lifecycle calls are forwarded to the vm. Progress is reported through onStartLoad,
 * onFinishLoad and onError, each of which switches the content animator's displayed child to the
 * progress view, the web view or the error view.
 */
package com.obbelio.androidapp.ui.hulu.player

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.MenuItem
import android.view.View
import com.obbelio.android.common.di.InjectionCompatActivity
import com.obbelio.androidapp.R
import com.obbelio.androidapp.databinding.ActHuluPlayerBinding
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.ui.binding.BindingView
import com.obbelio.androidapp.ui.navigation.HuluNavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil
import javax.inject.Inject

/**
 * Plays a Hulu episode in the partner's web player, full screen, with a language picker. It
 * finishes at once unless it is started with a HULU_PLAYER navigation item.
 */
class HuluPlayerAct : InjectionCompatActivity(), BindingView, ScreenOpenEvent.ScreenOpenEventClient {

    @Inject
    lateinit var vm: HuluPlayerActViewModel
    @Inject
    lateinit var tracker: Tracker

    private var binding: ActHuluPlayerBinding? = null
    private var navigationItem: HuluNavigationItem? = null

    override fun getModules(): MutableList<Any> {
        val modules = super.getModules()
        modules.add(HuluPlayerActModule(this))
        return modules
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation, the item saved in onSaveInstanceState is used in place of the intent
        // extras.
        navigationItem = NavigationUtil.getNavigationItem(savedInstanceState ?: intent.extras) as HuluNavigationItem?
        if (navigationItem == null || navigationItem?.type != NavigationItem.Type.HULU_PLAYER) {
            // Returning before setContentView leaves binding null, so the BindingView callbacks
            // become no-ops. Finishing from onCreate skips onResume but still reaches onDestroy
            // and vm.onDestroy.
            finish()
            return
        }

        binding = DataBindingUtil.setContentView(this, R.layout.act_hulu_player)
        binding?.vm = vm
        setSupportActionBar(binding?.actHuluPlayerToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = navigationItem?.title

        // Unlike HuluSeriesAct, a null id is not rejected here and is passed on as is.
        vm.onLoad(navigationItem?.id)
    }

    override fun onResume() {
        super.onResume()
        vm.onResume()
        // Reapplied on every resume, so the screen is full screen again after it comes back to the
        // foreground.
        hideSystemUi()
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

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(NavigationUtil.EXTRA_NAVIGATION_ITEM, navigationItem)
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home in the action bar just finishes, returning to whatever screen started this one.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun hideSystemUi() {
        // With IMMERSIVE_STICKY, a swipe shows the bars only for a moment before they hide again.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    override fun onStartLoad() {
        binding?.actHuluPlayerContentBva?.displayedChildId = R.id.act_hulu_player__content_progress
    }

    override fun onFinishLoad() {
        binding?.actHuluPlayerContentBva?.displayedChildId = R.id.act_hulu_player__web
    }

    override fun onError(message: String) {
        binding?.actHuluPlayerContentBva?.displayedChildId = R.id.act_hulu_player__content_error
    }

    override fun getActivity(): FragmentActivity = this

    override fun getScreenName(): String = ScreenOpenEvent.ScreenOpenEventClient.SCREEN_NAME_HULU_PLAYER

    override fun prepareScreenOpenEvent(): ScreenOpenEvent {
        // With a title of "Pilot", the event name is "hulu / Pilot"; a null title yields "hulu /
        // null".
        return ScreenOpenEvent("hulu / " + navigationItem?.title, screenName,
                intent.getStringExtra(ScreenOpenEvent.ScreenOpenEventClient.EXTRA_PARENT_SCREEN_NAME))
    }
}
