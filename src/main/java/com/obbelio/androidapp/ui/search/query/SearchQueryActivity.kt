/*
 * Shows a search field whose typed text drives a live suggestion list and whose submitted text
 * opens the search results screen. Each text change cancels the previous suggestion request, then
 * zips one video search and one Hulu series search into a single list, videos before series, which
 * becomes suggestions on the main thread. Selections arrive as bus events, handled only between
 * onResume and onPause, and open a content screen, a Hulu series screen or the results screen. The
 * suggestion subscription is the only state shared across calls and is cancelled again in
 * onDestroy.
 */
package com.obbelio.androidapp.ui.search.query

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.View
import com.squareup.otto.Subscribe
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.data.interactors.HuluSearchPaginationInteractor
import com.obbelio.android.data.interactors.SearchListInteractor
import com.obbelio.android.data.interactors.request.SearchRequestParams
import com.obbelio.androidapp.R
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.ui.SearchSuggestionSelectedEvent
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver
import com.obbelio.androidapp.ui.hulu.series.HuluSeriesAct
import com.obbelio.androidapp.ui.navigation.HuluNavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationItem
import com.obbelio.androidapp.ui.navigation.NavigationUtil
import com.obbelio.androidapp.ui.navigation.SearchNavigationItem
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

/**
 * The search screen: typing shows the matching videos and Hulu series as suggestions, the most
 * relevant first; a suggestion opens its content, a submitted query the search results.
 */
class SearchQueryActivity : BaseTransitionStyleToolbarActivity() {

    /**
     * Filled through the graph that getModules extends; lateinit, so reading either interactor
     * before injection throws.
     */
    @Inject
    lateinit var searchInteractor: SearchListInteractor
    @Inject
    lateinit var huluSearchInteractor: HuluSearchPaginationInteractor

    private val suggestionsAdapter = SearchSuggestionsAdapter()
    /**
     * The in-flight suggestion request, kept so a newer keystroke or onDestroy can cancel it; null
     * until the first non-blank text.
     */
    private var suggestionsSubscription: Subscription? = null

    /**
     * Adding this screen's module to the base list is what lets the graph inject the two
     * interactors above.
     */
    override fun getModules(): MutableList<Any> {
        val modules = super.getModules()
        modules.add(SearchQueryActivityModule())
        return modules
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.lockOrientationIfNeeded(this)
        setContentView(R.layout.act_search_query)

        // Both views are cast from the layout, so a view of another type under these ids throws
        // ClassCastException here.
        val suggestionsList = findViewById<View>(R.id.act_search_query__suggestions) as RecyclerView
        suggestionsList.layoutManager = LinearLayoutManager(this)
        suggestionsList.adapter = suggestionsAdapter

        val searchView = findViewById<View>(R.id.act_search_query__search_view) as CustomizedSearchView
        // Not iconified by default, so the field opens expanded instead of as a search icon.
        searchView.setIconifiedByDefault(false)
        searchView.queryHint = getString(R.string.txt_search_obbelio)
        // SearchView hands over no empty or blank query.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true marks the submit as handled, so SearchView runs no default action of
            // its own.
            override fun onQueryTextSubmit(query: String): Boolean {
                openSearchResult(query)
                return true
            }

            // Called on every edit, including when the text is cleared.
            override fun onQueryTextChange(newText: String): Boolean {
                loadSuggestions(newText)
                return true
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means suggestion selections are only acted
        // on while this screen is resumed.
        EventBus.register(this)
        // The drawer stays off while resumed and is turned back on in onPause, and the toolbar's
        // navigation icon acts as back.
        disableDrawer()
        mToolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onPause() {
        EventBus.unregister(this)
        enableDrawer()
        super.onPause()
    }

    override fun onDestroy() {
        // Cancelling here keeps a late response from reaching the adapter after the activity is
        // gone.
        suggestionsSubscription?.unsubscribe()
        super.onDestroy()
    }

    private fun loadSuggestions(text: String) {
        // Cancelling first stops an older, slower response from overwriting newer suggestions:
        // typing "ab" then "abc" drops the "ab" request before "abc" starts.
        suggestionsSubscription?.unsubscribe()
        // Whitespace-only text such as "  " has trimmed length 0, so the list is cleared and no
        // request is made; the field keeps the already cancelled subscription.
        if (TextUtils.getTrimmedLength(text) == 0) {
            suggestionsAdapter.updateItems(emptyList())
            return
        }

        // zip waits for both searches and combines their results into one list; if either fails,
        // the combined stream fails and no suggestions are set. The text goes to both searches
        // untrimmed, work runs on the io scheduler and results arrive on the main thread.
        suggestionsSubscription = Observable
                .zip(searchInteractor.asObservable(SearchRequestParams(text, null, null)),
                        huluSearchInteractor.asObservable(text),
                        { videos, huluSeries -> (videos.toList() + huluSeries.toList()) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxStubObserver<List<Any?>>() {
                    // Index 0 is the first video, or the first series when there are no videos;
                    // nulls from createSuggestion are dropped after indexing, so if item 0 yields
                    // null, no suggestion is marked most relevant.
                    override fun onNext(t: List<Any?>) {
                        // The first match is the most relevant one and shows its artwork.
                        suggestionsAdapter.updateItems(t.mapIndexed { index, item ->
                            SearchSuggestion.createSuggestion(
                                    if (index == 0) SearchSuggestionType.MOST_RELEVANT_SUGGESTION else SearchSuggestionType.REGULAR_SUGGESTION,
                                    item)
                        }.filterNotNull())
                    }
                })
    }

    /**
     * Called for each SearchSuggestionSelectedEvent posted while this activity is registered.
     */
    @Subscribe
    fun onSuggestionSelected(event: SearchSuggestionSelectedEvent) {
        val suggestion = event.suggestion
        // Other suggestion types fall through and do nothing; a null content intent also starts
        // nothing.
        when (suggestion) {
            is SearchSuggestion.SearchSuggestionContent -> NavigationUtil.getContentNavIntent(this, suggestion.originId,
                    suggestion.contentType, suggestion.title)?.let { ActivityUtils.startActivitiesSafe(this, it) }
            is SearchSuggestion.SearchSuggestionHulu -> {
                // A Hulu series opens its screen directly, with the navigation item stored under
                // the key "mNavigationItem".
                val intent = Intent(this, HuluSeriesAct::class.java)
                intent.putExtra("mNavigationItem", HuluNavigationItem(NavigationItem.Type.HULU_SERIES, suggestion.id, suggestion.title))
                NavigationUtil.equipParentScreenName(this, intent)
                ActivityUtils.startActivitiesSafe(this, intent)
            }
            is SearchSuggestion.SearchSuggestionHistory -> openSearchResult(suggestion.query)
        }
    }

    /**
     * Used both for submitted queries and for history suggestions, so both lead to the same
     * results screen.
     */
    private fun openSearchResult(query: String) {
        ActivityUtils.startActivitiesSafe(this, NavigationUtil.getSearchNavIntent(this, SearchNavigationItem(query)))
    }

    override fun getScreenName(): String {
        return ScreenOpenEvent.ScreenOpenEventClient.SCREEN_NAME_SEARCH_QUERY
    }

    override fun prepareScreenOpenEvent(): ScreenOpenEvent {
        // The parent screen name comes from the launching intent and is null when that extra is
        // absent.
        return ScreenOpenEvent("search", screenName, intent.getStringExtra(ScreenOpenEvent.ScreenOpenEventClient.EXTRA_PARENT_SCREEN_NAME))
    }
}
