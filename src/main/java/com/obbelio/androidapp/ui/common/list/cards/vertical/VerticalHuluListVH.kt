/*
 * Shows a horizontal ribbon of section items inside a vertical list, bound through a data-binding
 * layout. Each bind gives the binding the item, the screen and a new horizontal layout manager and
 * adapter. It also tracks whether the user has scrolled the ribbon since that bind, and sends that
 * flag with the section in SeeAllEvent when "see all" is tapped.
 */
package com.obbelio.androidapp.ui.common.list.cards.vertical

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.obbelio.android.common.utils.EventBus
import com.obbelio.androidapp.databinding.ActHomeRibbonHuluBinding
import com.obbelio.androidapp.ui.SeeAllEvent
import com.obbelio.androidapp.ui.binding.observable.RecyclerViewObservable
import com.obbelio.androidapp.ui.common.list.adapter.UpdatableListAdapter
import com.obbelio.androidapp.ui.common.list.cards.HomeArtworkBindingStrategy
import com.obbelio.androidapp.ui.common.sections.SectionItem
import com.obbelio.androidapp.ui.common.sections.SectionsScreen
import kotlinx.android.synthetic.main.act_home_ribbon_hulu.view.*

class VerticalHuluListVH(

        private val screen: SectionsScreen,

        binding: ActHomeRibbonHuluBinding?

) : VerticalListVH<SectionItem.HuluVerticalsItem>(binding?.root) {

    // Inflates the binding with attachToRoot false, so the RecyclerView can attach the row itself.
    constructor(parent: ViewGroup, screen: SectionsScreen) : this(screen, ActHomeRibbonHuluBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    // Reset to false on every bind. It becomes true after the ribbon's first scroll state change.
    private var isSectionScrolled = false

    private val mBinding = binding

    private var item: SectionItem.HuluVerticalsItem? = null

    override fun bind(item: SectionItem.HuluVerticalsItem) {

        this.item = item

        mBinding?.item = item
        mBinding?.screen = screen

        // A new layout manager and a new UpdatableListAdapter over item.items are created on each
        // bind. No adapter is kept between items.
        mBinding?.recycler = run {

            RecyclerViewObservable(LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false),
                    UpdatableListAdapter(item.items, HomeArtworkBindingStrategy()))
        }

        // Reset because this holder may have been scrolled while it showed an earlier section.
        isSectionScrolled = false
        itemView?.act_home_ribbon_hulu__see_all_btn?.apply {
            // The flag is read at tap time, so it reflects any scrolling done after this bind.
            setOnClickListener { EventBus.post(SeeAllEvent(item.section, isSectionScrolled)) }
        }
        itemView?.act_home_ribbon_hulu__list?.apply {
            // Clearing first stops a reused holder from collecting one more scroll listener on
            // each bind.
            clearOnScrollListeners()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any state change counts, so even the start of a drag marks the section as
                    // scrolled.
                    isSectionScrolled = true
                }
            })
        }
    }
}
