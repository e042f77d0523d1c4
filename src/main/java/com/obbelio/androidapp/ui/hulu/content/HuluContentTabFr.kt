/*
 * Shows one Hulu content list as a pager page, switching a view animator between its progress,
 * content and error children through the BindingView callbacks. The injected view model is bound
 * into the layout when the view is created and is told about resume, pause, load, view-type
 * changes and destruction. A scroll position is kept across page switches and state saves.
 */
package com.obbelio.androidapp.ui.hulu.content

import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obbelio.android.common.di.InjectionTabFragment
import com.obbelio.androidapp.R
import com.obbelio.androidapp.databinding.FrgHuluContentTabBinding
import com.obbelio.androidapp.ui.binding.BindingView
import com.obbelio.androidapp.ui.common.list.adapter.UpdatableListAdapter

import javax.inject.Inject

class HuluContentTabFr : InjectionTabFragment(), BindingView {
    companion object {
        private var SAVED_SCROLL_POS = "hulu_content_tab_saved_scroll_position"
    }

    /**
     * Each call builds a new HuluContentTabFrModule holding this fragment.
     */
    override fun getModules(): List<Any> = listOf(HuluContentTabFrModule(this))

    private var binding: FrgHuluContentTabBinding? = null

    @Inject
    lateinit var vm: HuluContentTabFrViewModel

    /**
     * -1 means no position is stored; the value is overwritten when the page is hidden or state is
     * saved, and read back from the bundle in onActivityCreated.
     */
    private var savedScrollPosition = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FrgHuluContentTabBinding.inflate(inflater, container, false)
        binding?.vm = vm
        return binding?.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        vm.onUpdateViewType()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_SCROLL_POS)) {
            savedScrollPosition = savedInstanceState.getInt(SAVED_SCROLL_POS, -1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) for an empty list,
        // and a missing binding or layout manager also yields -1, so the saved value keeps the
        // no-position meaning.
        savedScrollPosition = (binding?.frgHuluContentTabContentRecycler?.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition() ?: -1
        outState?.putInt(SAVED_SCROLL_POS, savedScrollPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onPageVisible() {
        // Does nothing before onCreateView has set binding.
        binding?.let {
            vm.onResume()

            var needLoad = true
            vm.recyclerObservable.adapter?.let {
                val adapter = it as UpdatableListAdapter?

                when {
                    adapter == null -> needLoad = true
                    else -> {
                        // A non-empty adapter keeps its data and skips loading; an empty one loads
                        // again.
                        needLoad = adapter.itemCount == 0

                        when {
                            !needLoad && savedScrollPosition != -1 -> {
                                // Example: with 20 items and a saved position of 5 the list
                                // scrolls to item 5, while a saved position of 25 is above the
                                // count and is ignored.
                                if ((vm.recyclerObservable.adapter as UpdatableListAdapter?)?.itemCount ?: 0 >= savedScrollPosition
                                        && savedScrollPosition >= 0) {
                                    vm.recyclerObservable.layoutManager?.scrollToPosition(savedScrollPosition)
                                }
                            }
                        }
                    }
                }
            } ?: run {
                // A null adapter also forces a load.
                needLoad = true
            }

            if (needLoad) {
                vm.onLoad()
            }
        }
    }

    override fun onPageHidden() {
        binding?.let {
            vm.onPause()
            savedScrollPosition = (binding?.frgHuluContentTabContentRecycler?.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition() ?: -1
        }
    }

    override fun onDestroyView() {
        // The view model is shut down before the superclass tears down the view.
        vm.onDestroy()

        super.onDestroyView()
    }

    override fun onStartLoad() {
        binding?.frgHuluContentTabBva?.displayedChildId = R.id.frg_hulu_content_tab__progress
    }

    override fun onFinishLoad() {
        binding?.frgHuluContentTabBva?.displayedChildId = R.id.frg_hulu_content_tab__content
    }

    override fun onError(errorMsg: String) {
        binding?.frgHuluContentTabBva?.displayedChildId = R.id.frg_hulu_content_tab__error
        binding?.frgHuluContentTabError?.text = when {
            // A null or empty errorMsg falls back to the content_is_not_available string.
            !TextUtils.isEmpty(errorMsg) -> errorMsg
            else -> getString(R.string.content_is_not_available)
        }
    }
}
