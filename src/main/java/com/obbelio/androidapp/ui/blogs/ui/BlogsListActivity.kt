/*
 * Shows blog posts in a paged grid and opens a post's details when it is tapped. onCreate sets up
 * the adapter and asks BlogsListPresenter for the first page. The presenter reports back through
 * startLoad, onLoadBlogs, finishLoad and onError. While more pages remain, the adapter's list ends
 * with a null loading row, and reaching that row requests the next page.
 */
package com.obbelio.androidapp.ui.blogs.ui

import android.view.View
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.tracking.events.user.BlogViewEvent
import com.obbelio.androidapp.ui.blogs.data.BlogsInteractor
import com.obbelio.androidapp.ui.common.ActivityUtils
import com.obbelio.androidapp.ui.common.BaseContentActivity
import com.obbelio.androidapp.ui.common.BetterViewAnimator
import com.obbelio.androidapp.ui.navigation.NavigationDrawerMenuItem

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

class BlogsListActivity : BaseContentActivity(), BlogsListPresenter.BlogsListPresenterView {
    @Inject lateinit var blogPresenter: BlogsListPresenter
    lateinit var blogsAdapter: BlogsAdapter
    lateinit var rootView: BetterViewAnimator
    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerViewPresenter(blogPresenter)

        ActivityUtils.lockOrientationIfNeeded(this)

        Timber.i("Create BlogsListActivity")

        setContentView(R.layout.act_blogs)

        rootView = findViewById<View>(R.id.act_blogs__loading_animator) as BetterViewAnimator

        blogsAdapter = BlogsAdapter(this)
        recyclerView = findViewById<View>(R.id.act_blogs__content_list) as RecyclerView
        recyclerView.adapter = blogsAdapter;

        // Tablets and Kindle Fire get 2 columns in portrait and 3 in landscape, and phones always
        // get 1.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.layoutManager = GridLayoutManager(this, if (Device.isKindleFire() || Device.isTablet(applicationContext)) 2 else 1)
        } else {
            recyclerView.layoutManager = GridLayoutManager(this, if (Device.isKindleFire() || Device.isTablet(applicationContext)) 3 else 1)
        }

        // With 20 posts and the trailing null, lastIndex is 20, which the presenter maps to page
        // 2. The null row is what moves the index into the next page.
        blogsAdapter.onLoadMoreAction = {
            if (blogPresenter.getHasNext()){
                recyclerView.post {// load after the current RecyclerView callback has returned
                    blogPresenter.loadBlogs(blogsAdapter.posts.lastIndex)
                }
            }
        }
        // A position past PAGE_SIZE (25 > 20, but not 20) marks the tap as beyond the first page
        // in the event. The parent name is the same extra this screen reads in
        // prepareScreenOpenEvent.
        blogsAdapter.itemClick = { postItem, position ->
            mTracker.track(BlogViewEvent(postItem.title, position > blogPresenter.PAGE_SIZE))
            var intent = Intent(this, BlogDetailsActivity::class.java)
            intent.putExtra(BlogDetailsActivity.POST_ITEM_PARAM, postItem)
            intent.putExtra("extra_parent_screen_name", "BlogList")
            ActivityUtils.startActivitiesSafe(getActivity(), intent)
        }
        blogPresenter.loadBlogs()
    }

    override fun onResume() {
        super.onResume()

        setActionBarTitle(getString(R.string.menu_item_title_blog))
        selectDrawerMenuItem(NavigationDrawerMenuItem.Blog)

        mCastManager.setLocalPlayerActive(false)
    }

    override fun getModules(): MutableList<Any> {
        val modules = super.getModules()
        modules.add(BlogsListUiModule(this))
        return modules
    }

    override fun startLoad() {
        // Switches back to the list in case an earlier error left the error view showing.
        rootView.displayedChildId = R.id.act_blogs__content_list
        showLoadingProgress()
    }

    override fun finishLoad() {
        hideLoadingProgress()
    }

    /**
     * The presenter has already stored the page and total, so getHasNext reflects the new page.
     * The old null loading row is dropped before appending and added again only if more pages
     * remain.
     */
    override fun onLoadBlogs(result: MutableList<BlogsInteractor.PostItem>) {
        if (blogsAdapter.isLoading){
            if (blogsAdapter.posts.last() == null)
                blogsAdapter.posts.removeAt(blogsAdapter.posts.lastIndex)
        }
        blogsAdapter.posts.addAll(result)
        if (blogPresenter.getHasNext()) blogsAdapter.posts.add(null)
        blogsAdapter.notifyDataChanged()
    }

    override fun onError(errorMsg: String?) {
        rootView.displayedChildId = R.id.act_blogs__tv_error
        // Only a non-empty message replaces the text. The presenter here passes null, so the
        // layout's own error text stays.
        if (!(errorMsg?.isEmpty() ?: true)) {
            val tv = findViewById<View>(R.id.act_blogs__tv_error) as TextView
            tv.text = errorMsg as String
        }

        hideLoadingProgress()
    }

    override fun getScreenName(): String? = "BlogList"

    override fun prepareScreenOpenEvent(): ScreenOpenEvent? {
        // Falls back to "DeepLink" when the intent carries no parent screen name.
        return ScreenOpenEvent("blog_list", screenName, getIntent().getStringExtra("extra_parent_screen_name") ?: "DeepLink");
    }
}

/**
 * Gives the full month name, two-digit day and year in the device locale, upper-cased.
 */
fun blogTime(date: Date): String = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(date).toUpperCase()
