/*
 * Shows one page of a channel list, picked by a page type and an optional genre id taken from the
 * fragment arguments. Loading is handed to an injected presenter, which answers through startLoad,
 * updateChannels and onError. Visibility comes both from the lifecycle (onResume and onPause) and
 * from setUserVisibleHint, which pager hosts call as pages are swiped, and both paths lead into
 * onPageVisible and onPageHidden. Those paths share the loaded flag and savedScrollPosition:
 * hiding records the first visible row, and a later show either reloads or scrolls back to that
 * row. While the page is visible, the fragment listens for follow changes and for login and
 * logout, and it either patches the list in place or reloads it.
 */
package com.obbelio.androidapp.ui.channels

import android.view.View
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import com.obbelio.android.common.di.InjectionFragment
import com.obbelio.android.data.api.model.Channel
import com.obbelio.android.data.api.model.ChannelsSortOrder
import com.obbelio.android.data.auth.User
import com.obbelio.androidapp.R
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.autorization.AccountControllerObserver
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.user.AllChannelsPageEvent
import com.obbelio.androidapp.ui.channels.ChannelsPagerAdapter.ChannelsPageType
import com.obbelio.androidapp.ui.common.BetterViewAnimator
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.uiclients.FollowUiClient
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.adapter.ChannelsULAdapter
import com.obbelio.androidapp.ui.common.list.adapter.UpdatableListAdapter
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem

import javax.inject.Inject

class ChannelsTabFragment : InjectionFragment(), AccountControllerObserver, ChannelsTabFragmentPresenter.View, FollowUiClient {

    @Inject lateinit var presenter: ChannelsTabFragmentPresenter
    @Inject lateinit var followController: FollowController
    @Inject lateinit var tracker: Tracker
    @Inject lateinit var accountController: AccountController

    /**
     * Both are read from the arguments written by create. pageType stays null when the fragment
     * has no arguments, and setUserVisibleHint relies on that to ignore early visibility calls.
     */
    private var pageType: ChannelsPageType? = null
    private var genreId: Int? = null
    /**
     * Set to true once updateChannels has shown data, and cleared on pause and on error, so the
     * next visible pass reloads instead of only restoring scroll.
     */
    private var loaded = false
    /**
     * Index of the first visible row to restore, where -1 means there is nothing to restore.
     */
    private var savedScrollPosition = -1

    private var contentAdapter: UpdatableListAdapter? = null

    lateinit var rootView: BetterViewAnimator
    lateinit var contentList: RecyclerView
    lateinit var errorTv: TextView

    override fun getModules(): List<Any> {
        return listOf(ChannelsTabFragmentModule(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<InjectionFragment>.onCreate(savedInstanceState)
        if (arguments != null) {
            // The page type is stored under the enum's simple class name as the key, and valueOf
            // throws if the stored name is not a constant.
            pageType = ChannelsPageType.valueOf(arguments!!.getString(ChannelsPageType::class.java.simpleName)!!)
            if (arguments!!.containsKey(ARG_GENRE_ID)) {
                // create stores the genre id as a string, so it is parsed back to Int here, and a
                // non-numeric id throws NumberFormatException.
                genreId = Integer.parseInt(arguments!!.getString(ARG_GENRE_ID))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super<InjectionFragment>.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_SCROLL_POS)) {
            savedScrollPosition = savedInstanceState.getInt(SAVED_SCROLL_POS, -1)
        }
    }

    override fun onResume() {
        super<InjectionFragment>.onResume()
        // Pager hosts can keep off-screen pages resumed, so only the page the user is shown starts
        // loading and listening.
        if (userVisibleHint) {
            onPageVisible()
        }
    }

    override fun onPause() {
        super<InjectionFragment>.onPause()
        // Cleared so that coming back to the page loads the channels again instead of only
        // scrolling.
        loaded = false
        onPageHidden()
        followController.removeUiClient(this)
        accountController.unregisterObserver(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super<InjectionFragment>.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before onCreate has read the arguments, and with no page
        // type there is nothing to load yet.
        if (pageType != null) {
            if (isVisibleToUser) {
                onPageVisible()
            } else {
                onPageHidden()
            }
        }
    }

    private fun onPageVisible() {
        try {
            presenter.resume()
            // Before onCreateView the views are not bound, so nothing is loaded or registered, and
            // onResume repeats this pass later.
            if (null != view) {
                if (!loaded) {
                    if (pageType == ChannelsPageType.ALL) {
                        setupSortSpinner(view!!)
                    }
                    presenter.loadChannels(pageType, genreId)
                } else if (savedScrollPosition != -1 && contentAdapter != null && contentAdapter?.itemCount ?: 0 > savedScrollPosition && savedScrollPosition >= 0) {
                    val layoutManager = contentList.layoutManager
                    layoutManager?.scrollToPosition(savedScrollPosition)
                }
                // Registration repeats on each visible pass, and onPause undoes it through
                // removeUiClient and unregisterObserver.
                followController.addUiClient(this)
                accountController.registerObserver(this)
            }

        } catch (e: Exception) {
        }
    }

    private fun onPageHidden() {
        try {
            presenter.pause()
            // If this runs before initUi, contentList is not yet initialized, the exception is
            // caught, and savedScrollPosition keeps its previous value.
            val linearLayoutManager = contentList.layoutManager as LinearLayoutManager
            savedScrollPosition = linearLayoutManager.findFirstVisibleItemPosition()

        } catch (e: Exception) {
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The row is read again here because the state can be saved while the page is visible,
        // without onPageHidden having run.
        val linearLayoutManager = contentList.layoutManager as LinearLayoutManager
        savedScrollPosition = linearLayoutManager.findFirstVisibleItemPosition()

        outState?.putInt(SAVED_SCROLL_POS, savedScrollPosition)
        super<InjectionFragment>.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        presenter.destroy()
        super<InjectionFragment>.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View? {
        val view = inflater?.inflate(R.layout.frg_channels_list, container, false)
        initUi(view)
        return view
    }

    private fun initUi(view: android.view.View?) {
        if (view != null) {
            rootView = view.findViewById<View>(R.id.frg_channels_list__root) as BetterViewAnimator
            contentList = view.findViewById<View>(R.id.frg_channels_list__recycler) as RecyclerView
            // The list must use a LinearLayoutManager because onPageHidden and onSaveInstanceState
            // cast to it.
            contentList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            errorTv = view.findViewById<View>(R.id.frg_channels_list__error) as TextView

        }
    }

    override fun startLoad() {
        rootView.setDisplayedChildId(R.id.frg_channels_list__progress)
    }

    override fun finishLoad() {
    }

    override fun updateChannels(channels: ContentList<Channel, ULItem>) {
        rootView.setDisplayedChildId(R.id.frg_channels_list__content)
        // A new adapter is built for each result set, so every reload or sort change replaces the
        // whole list.
        contentAdapter = ChannelsULAdapter(channels, true)
        contentList.setAdapter(contentAdapter)
        // Scrolls once, then resets to -1 so that later loads, such as after a sort change, start
        // at the top.
        if (savedScrollPosition >= 0 && (contentAdapter?.itemCount ?: 0) > savedScrollPosition) {
            contentList.layoutManager?.scrollToPosition(savedScrollPosition)
            savedScrollPosition = -1
        }

        loaded = true
        // When there is no page type, tracking falls back to the RECENT name.
        val pageTypeName = if (pageType != null) pageType!!.name else ChannelsPageType.RECENT.name
        tracker.track(AllChannelsPageEvent(pageTypeName,
                (contentAdapter as ChannelsULAdapter).isFollowedAnyChannel(),
                accountController.isUserAuthorized))
    }

    override fun onUpdateChannelFollow(channelId: String, isFollowed: Boolean) {
        // Patches the follow flag in place instead of reloading, and ignores ids that are not in
        // the current list.
        val channel = (contentAdapter as? ChannelsULAdapter)?.findChannelById(channelId)
        channel?.let {
            it.statistics.isFollowed = isFollowed
            contentAdapter?.notifyDataSetChanged()
        }
    }

    override fun onLogout(user: User?) {
        super.onLogout(user)
        // Login and logout both reload the same page and genre, so the list is fetched again under
        // the new account state.
        presenter.loadChannels(pageType, genreId)
    }

    override fun onUserLogin(user: User) {
        super.onUserLogin(user)
        presenter.loadChannels(pageType, genreId)
    }

    override fun onError(errorMsg: String?) {
        loaded = false
        rootView.setDisplayedChildId(R.id.frg_channels_list__error)
        // A null or empty message falls back to the generic no-content string.
        if (!TextUtils.isEmpty(errorMsg)) {
            errorTv.text = errorMsg
        } else {
            errorTv.text = getString(R.string.no_content_of_type)
        }
    }

    /**
     * Only the ALL page calls this, and it runs on every visible pass that is not yet loaded, so
     * the spinner adapter and listener are rebuilt each time.
     */
    private fun setupSortSpinner(view: android.view.View) {
        var spinnerControlsRoot = view.findViewById<View>(R.id.frg_channels_list__controls)
        if (spinnerControlsRoot != null) spinnerControlsRoot.setVisibility(android.view.View.VISIBLE)

        val sortSpinner = view.findViewById<View>(R.id.frg_channels_list__spinner) as Spinner?
        if (sortSpinner != null) {
            sortSpinner.setVisibility(android.view.View.VISIBLE)

            // The order of these items must match the position-to-sort mapping in onItemSelected
            // below.
            val spinnerData = arrayOf<String?>(resources.getString(R.string.txt_sort_by_alphabetic),
                    resources.getString(R.string.txt_sort_by_alphabetic_reverse),
                    resources.getString(R.string.txt_sort_by_most_viewed),
                    resources.getString(R.string.txt_sort_by_most_followed))

            val spinnerAdapter = ArrayAdapter<String?>(context!!, R.layout.spinner_selected_item, android.R.id.text1, spinnerData)
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            sortSpinner.setAdapter(spinnerAdapter)
            sortSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                // The Spinner reports a selection on its own after setup, including the one from
                // setSelection(3). Skipping that first callback stops a second load on top of the
                // one onPageVisible starts.
                var firstSelection = true

                override fun onItemSelected(parent: AdapterView<*>, view: android.view.View?, position: Int, id: Long) {
                    if (firstSelection) {
                        firstSelection = false
                        return
                    }

                    when (position) {
                        0 -> presenter.loadChannels(pageType, genreId, ChannelsSortOrder.Alphabetical)
                        1 -> presenter.loadChannels(pageType, genreId, ChannelsSortOrder.ReverseAlphabetical)
                        2 -> presenter.loadChannels(pageType, genreId, ChannelsSortOrder.MostWatched)
                        3 -> presenter.loadChannels(pageType, genreId, ChannelsSortOrder.FollowerCount)
                    }
                }

                override fun onNothingSelected(aAdapterView: AdapterView<*>) {
                }
            })
            // Preselects position 3, the follower-count order, and the callback this triggers is
            // swallowed by firstSelection.
            sortSpinner.setSelection(3)
        }
    }

    companion object {

        private val SAVED_SCROLL_POS = "saved_scroll_position"
        private val ARG_GENRE_ID = "arg_genre_id"

        /**
         * Builds the arguments that onCreate reads back. A null or empty genre id is left out, so
         * genreId stays null.
         */
        fun create(type: ChannelsPageType, genreId: String?): ChannelsTabFragment {
            val arguments = Bundle()
            arguments.putString(ChannelsPageType::class.java.simpleName, type.name)
            if (!TextUtils.isEmpty(genreId)) {
                arguments.putString(ARG_GENRE_ID, genreId)
            }
            val channelsTabFragment = ChannelsTabFragment()
            channelsTabFragment.arguments = arguments
            return channelsTabFragment
        }
    }
}
