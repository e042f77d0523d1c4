/*
 * Drives the Hulu series tab through its BindingView. onLoad subscribes to the pagination
 * interactor and keeps the latest list; on completion, onUpdateViewType builds the layout manager
 * and adapter into recyclerObservable. onChangeViewType saves a new view type to the preferences
 * and rebuilds the layout, and listMode mirrors whether that type is the list. The two bus
 * handlers open a series' card menu or its screen. The completion and error callbacks and the bus
 * handlers do nothing unless isLive holds.
 */
package com.obbelio.androidapp.ui.hulu.content

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.squareup.otto.Subscribe
import com.obbelio.android.data.api.model.HuluSeries
import com.obbelio.android.data.interactors.HuluSeriesPaginationInteractor
import com.obbelio.android.data.interactors.results.UpdatableContentList
import com.obbelio.androidapp.ui.HuluSelectEvent
import com.obbelio.androidapp.ui.HuluShowCardDlgEvent
import com.obbelio.androidapp.ui.UiUtil
import com.obbelio.androidapp.ui.binding.BindingView
import com.obbelio.androidapp.ui.binding.BindingViewModel
import com.obbelio.androidapp.ui.binding.observable.BooleanObservable
import com.obbelio.androidapp.ui.binding.observable.RecyclerViewObservable
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.dlg.HuluCardMenuDialog
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.HuluConversionsProvider
import com.obbelio.androidapp.ui.common.list.adapter.UpdatableListAdapter
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.common.list.cards.HuluBindingStrategy
import com.obbelio.androidapp.ui.hulu.series.HuluSeriesAct
import com.obbelio.androidapp.ui.navigation.HuluNavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil
import com.obbelio.androidapp.ui.navigation.intents.IntentsHandler
import rx.Observer

/**
 * The Hulu series tab: loads the series list and shows it as a list or a grid, the choice kept
 * in the preferences; a series opens HuluSeriesAct. With a null view nothing loads.
 */
class HuluContentTabFrViewModel(private val view: BindingView?,
                                private val huluSeriesPaginationInteractor: HuluSeriesPaginationInteractor,
                                private val preferences: SharedPreferences) : BindingViewModel() {

    val recyclerObservable = RecyclerViewObservable()
    /**
     * Read once at construction; onChangeViewType keeps it in step afterwards.
     */
    val listMode = BooleanObservable(getViewType() == HuluBindingStrategy.HULU_SERIES_LIST_VIEW_TYPE)
    /**
     * Null until the first onNext; each emission replaces it.
     */
    private var seriesList: ContentList<HuluSeries, ULItem>? = null

    fun onLoad() {
        if (isLive()) {
            view?.onStartLoad()
            addSubscription(huluSeriesPaginationInteractor.interact(Any(), object : Observer<UpdatableContentList<HuluSeries>> {
                override fun onNext(list: UpdatableContentList<HuluSeries>) {
                    seriesList = ContentList(list, HuluConversionsProvider.conversions)
                }

                override fun onCompleted() {
                    if (isLive()) {
                        // A completion with no list or with zero items is treated as an error; for
                        // example, an empty series catalogue shows the error state rather than an
                        // empty grid.
                        if (seriesList != null && seriesList!!.size() > 0) {
                            onUpdateViewType()
                            view?.onFinishLoad()
                        } else {
                            view?.onError("")
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    if (isLive()) {
                        view?.onError("")
                    }
                }
            }))
        }
    }

    /**
     * A list has one column; a grid two in portrait and three in landscape.
     */
    fun onUpdateViewType() {
        // Without a view or an activity nothing changes, not even the adapter.
        val activity = view?.getActivity() ?: return
        val viewType = getViewType()
        val mode = UiUtil.RecyclerMode.TWO_THREE_COLUMNS
        // With the grid type stored and the device in landscape, columns is mode.landColumns; with
        // the list type, it is 1 in either orientation.
        val columns = if (viewType == HuluBindingStrategy.HULU_SERIES_LIST_VIEW_TYPE) 1
                else if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) mode.landColumns
                else mode.portColumns
        recyclerObservable.layoutManager = GridLayoutManager(activity, columns)
        // Before the first successful load, only the layout manager is replaced; the adapter is
        // set once seriesList exists.
        seriesList?.let { recyclerObservable.adapter = UpdatableListAdapter(it, HuluBindingStrategy(viewType)) }
    }

    fun onChangeViewType(viewType: Int) {
        // The preference is written before onUpdateViewType because that method reads the type
        // back through getViewType. apply writes to disk asynchronously, but the in-memory value
        // is visible at once.
        preferences.edit().putInt(HuluContentAct.PREF_KEY_CONTENT_VIEW_TYPE, viewType).apply()
        listMode.value = viewType == HuluBindingStrategy.HULU_SERIES_LIST_VIEW_TYPE
        onUpdateViewType()
    }

    fun onHuluLinkClick(v: View?) {
        v?.context?.let { ActivityUtils.startActivitiesSafe(it, IntentsHandler.prepareExtUriIntent(HuluContentAct.HULU_SITE_URI)) }
    }

    private fun getViewType(): Int {
        // Grid is the default when nothing is stored.
        return preferences.getInt(HuluContentAct.PREF_KEY_CONTENT_VIEW_TYPE, HuluBindingStrategy.HULU_SERIES_GRID_VIEW_TYPE)
    }

    private fun isLive(): Boolean {
        // False for a null view, a null activity or a finishing activity.
        return view?.getActivity()?.isFinishing == false
    }

    @Subscribe
    fun onShowCardDlg(event: HuluShowCardDlgEvent.HuluShowSeriesCardDlgEvent) {
        if (isLive()) {
            // Runs only for the series variant of HuluShowCardDlgEvent.
            HuluCardMenuDialog.showDialog(view?.getActivity()?.supportFragmentManager, event)
        }
    }

    @Subscribe
    fun onHuluSeriesSelect(event: HuluSelectEvent.HuluSelectSeriesEvent) {
        if (isLive()) {
            val intent = Intent(view?.getActivity(), HuluSeriesAct::class.java)
            // The item carries type HULU_SERIES and the series id, which HuluSeriesAct requires or
            // else finishes at once; its title feeds that screen's open event.
            intent.putExtra("mNavigationItem", HuluNavigationItem(NavigationItem.Type.HULU_SERIES, event.id, event.title))
            NavigationUtil.equipParentScreenName(view?.getActivity(), intent)
            ActivityUtils.startActivitiesSafe(view?.getActivity(), intent)
        }
    }
}
