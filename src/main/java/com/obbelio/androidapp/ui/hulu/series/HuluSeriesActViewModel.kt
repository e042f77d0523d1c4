/*
 * Drives the series screen. onLoad fetches a series by id; onNext caches it, and onCompleted fills
 * the title, subtitle, description and artwork observables before chaining an episodes request.
 * The last list emitted by that request becomes the episodes recycler's adapter. Callbacks check
 * isLive before touching the activity. Click handlers toggle the description panel or open the
 * Hulu site. Otto subscribers show the episode card menu or start the player for a chosen episode.
 */
package com.obbelio.androidapp.ui.hulu.series

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Button

import com.squareup.otto.Subscribe
import com.obbelio.android.data.api.model.HuluEpisode
import com.obbelio.android.data.api.model.HuluSeries
import com.obbelio.android.data.interactors.HuluEpisodesPaginationInteractor
import com.obbelio.android.data.interactors.HuluSeriesByIdInteractor
import com.obbelio.android.data.interactors.results.UpdatableContentList
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.HuluSelectEvent
import com.obbelio.androidapp.ui.HuluShowCardDlgEvent
import com.obbelio.androidapp.ui.binding.BindingView
import com.obbelio.androidapp.ui.binding.BindingViewModel
import com.obbelio.androidapp.ui.binding.observable.GlideObservable
import com.obbelio.androidapp.ui.binding.observable.RecyclerViewObservable
import com.obbelio.androidapp.ui.binding.observable.StringObservable
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.dlg.HuluCardMenuDialog
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.HuluConversionsProvider
import com.obbelio.androidapp.ui.common.list.adapter.UpdatableListAdapter
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.common.list.cards.HuluBindingStrategy
import com.obbelio.androidapp.ui.hulu.content.HuluContentAct
import com.obbelio.androidapp.ui.hulu.player.HuluPlayerAct
import com.obbelio.androidapp.ui.navigation.HuluNavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil
import com.obbelio.androidapp.ui.navigation.intents.IntentsHandler


import rx.Observer

class HuluSeriesActViewModel(private val view: BindingView?,
                             private val huluSeriesByIdInteractor: HuluSeriesByIdInteractor,
                             private val huluEpisodesPaginationInteractor: HuluEpisodesPaginationInteractor) : BindingViewModel() {

    /**
     * The placeholder artwork stays shown until glideUrl is set from the loaded series.
     */
    val seriesGlide = GlideObservable(R.drawable.artwork_placeholder_476x268)
    val seriesTitle = StringObservable()
    val seriesSubtitle = StringObservable()
    val seriesDescription = StringObservable()
    val episodesRecycler = RecyclerViewObservable()
    /**
     * Cached across onLoad calls, so a repeated load with the same id skips the series request.
     */
    private var series: HuluSeries? = null

    fun onLoad(seriesId: String) {
        unSubscribe()
        loadSeries(seriesId)
    }

    private fun loadSeries(seriesId: String) {
        // When the view or activity is gone, or the activity is finishing, nothing starts, not
        // even onStartLoad.
        if (isLive()) {
            view?.onStartLoad()
            // The series is already loaded, only the episodes need a refresh
            if (series != null && series?.id == seriesId) {
                loadEpisodes()
                return
            }

            addSubscription(huluSeriesByIdInteractor.interact(seriesId, object : Observer<HuluSeries> {
                override fun onCompleted() {
                    if (isLive()) {
                        // The local copy allows a smart cast, because the field is a mutable var.
                        val series = series
                        if (series != null) {
                            seriesTitle.set(series.title)
                            // The subtitle comes from the same helper the series list items use,
                            // so both screens show the same text.
                            seriesSubtitle.set(HuluBindingStrategy.HuluSeriesListItemVH.HuluSeriesListItemViewModel.makeSubtitle(series))
                            seriesDescription.set(series.description)
                            seriesGlide.glideUrl = series.artworkUrl
                            // Episodes are requested only after the series is known, because
                            // loadEpisodes reads series!!.id.
                            loadEpisodes()
                        }

                    }
                }

                override fun onError(e: Throwable) {
                    if (isLive()) {
                        view?.onError("")
                    }
                }

                // Only stores the value. If several series arrive, the last one wins when
                // onCompleted updates the UI.
                override fun onNext(series: HuluSeries) {
                    this@HuluSeriesActViewModel.series = series
                }
            }))
        }
    }

    private fun loadEpisodes() {
        if (isLive() && series != null) {
            addSubscription(huluEpisodesPaginationInteractor.interact(series!!.id, object : Observer<UpdatableContentList<HuluEpisode>> {
                // Each episodes request gets its own holder, so a newer request cannot see an
                // older request's list.
                private var episodesList: ContentList<HuluEpisode, ULItem>? = null

                override fun onError(e: Throwable) {
                    if (isLive()) {
                        view?.onError("")
                    }
                }

                override fun onNext(list: UpdatableContentList<HuluEpisode>) {
                    episodesList = ContentList(list, HuluConversionsProvider.conversions)
                }

                override fun onCompleted() {
                    if (isLive()) {
                        // Both a missing list and an empty list end in onError, so a series with
                        // no episodes shows an error rather than an empty grid.
                        if (episodesList != null && episodesList!!.size() > 0) {
                            episodesRecycler.adapter = UpdatableListAdapter(episodesList!!, HuluBindingStrategy())
                            // The layout manager is set together with the adapter, so the column
                            // count matches the current orientation.
                            onUpdateViewType()
                            view?.onFinishLoad()
                        } else {
                            view?.onError("")
                        }
                    }
                }
            }))
        }
    }

    /**
     * Computes the column count on each call. A tablet in landscape gets 2 columns and a tablet in
     * portrait gets 1. A phone always gets 1, and a tablet whose orientation cannot be read gets
     * 2.
     */
    fun onUpdateViewType() {
        val orientation = view?.getActivity()?.getResources()?.getConfiguration()?.orientation
        // Two columns only on tablets outside portrait orientation
        episodesRecycler.layoutManager = (GridLayoutManager(view?.getActivity(),
                                                            if (orientation != null && orientation == Configuration.ORIENTATION_PORTRAIT) 1 else if (Device.isTablet(
                                                                    view?.getActivity())) 2 else 1))
    }


    private fun isLive(): Boolean {
        // A null view or activity gives null, which is not equal to false, so the check fails.
        return view?.getActivity()?.isFinishing == false
    }

    fun onDescriptionClick(v: View?) {
        var img: Drawable? = null
        var txt: String? = null
        // The panel is looked up by id on every click. If it is absent, img stays null and the
        // button is left unchanged.
        val descriptionDetails = view?.getActivity()?.findViewById<View>(R.id.act_hulu_series__description_details)
        if (descriptionDetails != null) {
            if (descriptionDetails.visibility == View.VISIBLE) {
                descriptionDetails.visibility = View.GONE
                img = ContextCompat.getDrawable(descriptionDetails.context, R.drawable.ic_show)
                txt = v?.getResources()?.getString(R.string.show_description)
            } else {
                descriptionDetails.visibility = View.VISIBLE
                img = ContextCompat.getDrawable(descriptionDetails.context, R.drawable.ic_hide)
                txt = v?.getResources()?.getString(R.string.hide_description)
            }
        }
        // The same icon goes on the left and right of the button, and the code assumes v is a
        // Button.
        if (img != null) {
            (v as Button?)?.setCompoundDrawablesWithIntrinsicBounds(img, null, img, null)
            (v as Button?)?.setText(txt)
        }
    }

    fun onHuluLinkClick(v: View?) {
        // Nothing opens when the clicked view is null, because its context supplies the start.
        v?.context?.let { ActivityUtils.startActivitiesSafe(it, IntentsHandler.prepareExtUriIntent(HuluContentAct.HULU_SITE_URI)) }
    }

    @Subscribe
    fun onShowCardDlg(event: HuluShowCardDlgEvent.HuluShowEpisodeCardDlgEvent) {
        if (isLive()) {
            // Without a fragment manager no dialog is shown.
            if (view?.getActivity()?.getSupportFragmentManager() != null) {
                HuluCardMenuDialog.showDialog(view?.getActivity()?.getSupportFragmentManager(), event)
            }
        }
    }

    @Subscribe
    fun onHuluSeriesSelect(event: HuluSelectEvent.HuluSelectEpisodeEvent) {
        if (isLive()) {
            // The navigation item carries the episode's id and title under the HULU_PLAYER type.
            val navItem = HuluNavigationItem(NavigationItem.Type.HULU_PLAYER, event.id, event.title)
            val intent = Intent(view?.getActivity(), HuluPlayerAct::class.java)
            // The item is passed under the "mNavigationItem" key, so whatever reads it must use
            // the same string.
            intent.putExtra("mNavigationItem", navItem)
            NavigationUtil.equipParentScreenName(view?.getActivity(), intent)
            ActivityUtils.startActivitiesSafe(view?.getActivity(), intent)
        }
    }
}
