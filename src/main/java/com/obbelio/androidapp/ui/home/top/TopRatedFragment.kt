/*
 * Shows a home tab's content sections in a vertical list, and switches a view animator between a
 * progress child, the list and an error text as loading goes on. The injected presenter starts
 * loading from onCreateView, and results come back through addSectionItem, startLoad, finishLoad
 * and onError; a load that ends with no items shows the error text. Login, registration and logout
 * clear the adapter and load again. History changes go only to the vertical card holders that are
 * bound at the time. The first visible scroll position is saved when the tab is hidden or its
 * state is saved, and it is restored when the tab becomes visible again.
 */
package com.obbelio.androidapp.ui.home.top

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obbelio.android.common.di.InjectionTabFragment
import com.obbelio.android.data.api.model.GlobalConfiguration
import com.obbelio.android.data.auth.SocialProvider
import com.obbelio.android.data.auth.User
import com.obbelio.androidapp.R
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.autorization.AccountControllerObserver
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.HuluSelectEvent
import com.obbelio.androidapp.ui.SelectContentEvent
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.BetterViewAnimator
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import com.obbelio.androidapp.ui.common.controllers.uiclients.HistoryUiClient
import com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDialog
import com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDlgType
import com.obbelio.androidapp.ui.common.list.cards.vertical.VerticalContentListVH
import com.obbelio.androidapp.ui.common.sections.SectionItem
import com.obbelio.androidapp.ui.common.sections.SectionsScreen
import com.obbelio.androidapp.ui.common.sections.SortedSectionsAdapter
import com.obbelio.androidapp.ui.hulu.series.HuluSeriesAct
import com.obbelio.androidapp.ui.navigation.HuluNavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil

import java.io.Serializable

import javax.inject.Inject

import timber.log.Timber

class TopRatedFragment : InjectionTabFragment(), AccountControllerObserver, HistoryUiClient, TopRatedFragmentPresenter.TopRatedFragmentPresenterView {

    lateinit var rootView: BetterViewAnimator;
    lateinit var contentList: RecyclerView;

    lateinit var errorTv: TextView;

    @Inject
    lateinit var presenter: TopRatedFragmentPresenter;
    @Inject
    lateinit var historyController: HistoryController;
    @Inject
    lateinit var accountController: AccountController;
    @Inject
    lateinit var tracker: Tracker;

    lateinit var listAdapter: SortedSectionsAdapter;

    /**
     * A value of -1 means there is nothing to restore. It is set in onActivityCreated,
     * onSaveInstanceState and onPageHidden, and read in onPageVisible.
     */
    private var savedScrollPosition = -1

    companion object {
        /**
         * The Bundle key that onSaveInstanceState writes savedScrollPosition under and
         * onActivityCreated reads it back from.
         */
        private val SAVED_SCROLL_POS = "top_rated_tab_saved_scroll_position";
    }

    /**
     * Returns a list with one UI module, which is built with this fragment as its argument.
     */
    override fun getModules(): List<Any> {
        return listOf(TopRatedFragmentUiModule(this));
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.frg_top_rated, container, false);
        rootView = v.findViewById<View>(R.id.frg_top_rated__root) as BetterViewAnimator;
        contentList = v.findViewById<View>(R.id.frg_top_rated__content_list) as RecyclerView;
        // A vertical, non-reversed layout. onSaveInstanceState and onPageHidden cast it back to
        // LinearLayoutManager to read the first visible position.
        contentList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listAdapter = SortedSectionsAdapter(SectionsScreen.HOME);
        contentList.adapter = listAdapter;
        errorTv = v.findViewById<View>(R.id.frg_top_rated__error_tv) as TextView;

        // The view fields are assigned above because these callbacks use listAdapter and
        // contentList. onDestroyView removes both registrations, so each new view registers again.
        accountController.registerObserver(this);
        historyController.addUiClient(this);
        // Loading starts only after the adapter and the animator exist, because the presenter's
        // callbacks write to them.
        presenter.startLoading(true)
        return v;
    }

    override fun onResume() {
        super.onResume();
        // Runs on every resume. It is separate from presenter.resume, which onPageVisible calls
        // when the tab is shown.
        presenter.resumeLoading();

        Timber.d("TopRatedFragment resume");
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_SCROLL_POS)) {
            // The value is read only when the key is present. Otherwise it stays -1 and
            // onPageVisible does not scroll.
            this.savedScrollPosition = savedInstanceState.getInt(SAVED_SCROLL_POS, -1);
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A missing layout manager gives -1, and so does a list with no visible item, because
        // RecyclerView.NO_POSITION is -1.
        savedScrollPosition = (contentList.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition() ?: -1;
        outState?.putInt(SAVED_SCROLL_POS, savedScrollPosition)

        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause();

        Timber.d("TopRatedFragment pause");
    }

    override fun onDestroyView() {
        // Registered in onCreateView, so the next view registers afresh.
        accountController.unregisterObserver(this);
        historyController.removeUiClient(this);
        try {
            // Any exception from destroy is swallowed, so super.onDestroyView still runs.
            presenter.destroy();
        } catch(t: Exception) {

        }
        super.onDestroyView();
    }

    override fun onPageVisible() {
        try {
            presenter.resume();
            if(savedScrollPosition != -1) {
                val itemCount = listAdapter.itemCount;
                // Example: a saved position of 5 with 12 items scrolls to item 5, while a saved 5
                // with 3 items leaves the list where it is.
                if(savedScrollPosition >= 0 && itemCount >= savedScrollPosition) {
                    contentList.layoutManager?.scrollToPosition(savedScrollPosition);
                }
            }
        } catch (t: Exception) {

        }
    }

    override fun onPageHidden() {
        try {
            presenter.pause();
            // This is captured on each hide, so a later onPageVisible restores the place the user
            // left.
            savedScrollPosition = (contentList.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition() ?: -1;
        } catch (t: Exception) {

        }
    }

    override fun <T> addSectionItem(sectionItem: SectionItem<T>) {
        // The first section to arrive replaces the progress or error child with the list. Later
        // items skip the switch.
        if ( rootView.getDisplayedChildId() != R.id.frg_top_rated__content_list ) {
            rootView.setDisplayedChildId(R.id.frg_top_rated__content_list);
        }

        listAdapter.addSectionItem(sectionItem);
    }

     override fun startLoad() {
        rootView.setDisplayedChildId(R.id.frg_top_rated__progress)
    }

    override fun finishLoad() {
        // The count is checked only after the load finishes. An empty adapter goes to onError with
        // a localized message, so the error child is shown.
        if ( listAdapter.getItemCount() > 0 ) {
            if ( rootView.getDisplayedChildId() != R.id.frg_top_rated__content_list ) {
                rootView.setDisplayedChildId(R.id.frg_top_rated__content_list)
            }
            contentList.smoothScrollToPosition(0);
        } else {
            onError(getString(R.string.content_is_not_available));
        }
    }

    override fun onError(errorMsg: String?) {
        rootView.setDisplayedChildId(R.id.frg_top_rated__error_tv)
        // A null or empty message still shows the error child, but it keeps whatever text errorTv
        // already had.
        if ( !errorMsg.isNullOrEmpty() ) {
            errorTv.text = errorMsg;
        }
    }

    override fun onLogout(user: User?) {
        // Login, registration and logout all lead to the same full reload through refreshContent.
        refreshContent();
    }

    override fun onUserRegister(user: User) {
        refreshContent();
    }

    override fun onUserLogin(user: User) {
        refreshContent();
    }

    override fun onContentSelected(event: SelectContentEvent) {
        activity?.let { activity ->
            if ( !activity.isFinishing ) {
                // If the intent is null, nothing is launched. Otherwise the parent screen name is
                // added before the start.
                NavigationUtil.getContentNavIntent(activity, event.originId, event.contentType, event.title)?.let { intent ->
                    intent.putExtra("extra_parent_screen_name", "HomeTopRated")
                    ActivityUtils.startActivitiesSafe(activity, *arrayOf(intent))
                }
            }
        }
    }

    override fun onHuluSeriesSelected(event: HuluSelectEvent.HuluSelectSeriesEvent) {
        activity?.let { activity ->
            if (!activity.isFinishing) {
                // The navigation item is placed in the intent as a Serializable under
                // "mNavigationItem". The parent screen name is then added by NavigationUtil
                // instead of a fixed string.
                val navItem = HuluNavigationItem(NavigationItem.Type.HULU_SERIES, event.id, event.title)
                val intent = Intent(activity, HuluSeriesAct::class.java)
                intent.putExtra("mNavigationItem", navItem as Serializable)
                NavigationUtil.equipParentScreenName(activity, intent)
                ActivityUtils.startActivitiesSafe(activity, *arrayOf(intent))
            }
        }
    }

    override fun onShowRateUs(rateUsConfig: GlobalConfiguration.RateUsConfig?) {
        RateUsDialog.showDialog(fragmentManager, RateUsDlgType.YOU_BET, rateUsConfig);
    }

    override fun onUpdatedHistory(originId: String, percentage: Int, lastPositionSeconds: Int) {
        accountController.isUserAuthorized;

        (0 .. listAdapter.getItemCount() - 1)
                .map { contentList.findViewHolderForAdapterPosition(it) }
                .filterIsInstance(VerticalContentListVH::class.java)
                .forEach { it.onUpdatedHistory(originId, percentage) }
    }

    override fun onClearHistory() {
        accountController.isUserAuthorized;

        (0 .. listAdapter.getItemCount() - 1)
                .map { contentList.findViewHolderForAdapterPosition(it) }
                .filterIsInstance(VerticalContentListVH::class.java)
                .forEach { it.onClearHistory() }
    }

    private fun refreshContent() {
        // The adapter is emptied before loading starts. finishLoad then chooses between the list
        // and the error from the fresh item count.
        listAdapter.clearItems()
        presenter.startLoading(true)
    }
}
