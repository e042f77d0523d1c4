/*
 * Loads blog posts page by page from BlogsInteractor and hands each page to its view. It keeps
 * every loaded item and the total count, so getHasNext can tell whether another page exists.
 */
package com.obbelio.androidapp.ui.blogs.ui

import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.interactors.request.Page
import com.obbelio.androidapp.ui.blogs.data.BlogsInteractor

import rx.Observer

class BlogsListPresenter(val view: BlogsListPresenterView, val blogInteractor: BlogsInteractor) : ViewPresenter<BlogsListPresenter.BlogsListPresenterView>(view) {

    interface BlogsListPresenterView : PresenterView {
        fun onLoadBlogs(posts: MutableList<BlogsInteractor.PostItem>)
    }

    private var total: Int = 0
    internal val PAGE_SIZE = 20
    private val posts = mutableListOf<BlogsInteractor.PostItem>()

    /**
     * Stays false until the first page arrives, because total starts at 0.
     */
    fun getHasNext(): Boolean {
        return posts.size < total;
    }

    fun loadBlogs(position: Int = 0) {
        view.startLoad()
        blogInteractor.interact(Page(calculateRequestPageIndex(position), PAGE_SIZE),
                object : Observer<BlogsInteractor.PostItems> {
                    override fun onCompleted() {
                        view.finishLoad()
                    }

                    override fun onNext(postItems: BlogsInteractor.PostItems?) {
                        if (null != postItems) {
                            posts.addAll(postItems.items)
                            // Stored before view.onLoadBlogs so the view already sees the updated
                            // getHasNext.
                            total = postItems.totalCount
                            view.onLoadBlogs(postItems.items.toMutableList())
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A failed later page keeps the list shown and only stops progress. With
                        // nothing loaded, the error view is shown.
                        if(posts.size > 0) {
                            view.finishLoad()
                        } else {
                            view.onError(null)
                        }
                    }
                })

    }

    /**
     * Positions 0–19 give page 1, 20 gives page 2 and 40 gives page 3.
     */
    private fun calculateRequestPageIndex(aLocation: Int): Int {
        return Math.floor((aLocation / PAGE_SIZE).toDouble()).toInt() + 1
    }
}
