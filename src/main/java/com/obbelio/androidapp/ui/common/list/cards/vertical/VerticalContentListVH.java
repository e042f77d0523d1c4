/*
 * Shows one content section as a row: a title, a horizontally scrolling list of the section's
 * items and a see-all button whose label depends on the screen. The sorted sections adapter
 * creates one per row and calls bind for each position. bind rebuilds the inner list and resets
 * the scroll flag. A later see-all click posts a SeeAllEvent with the bound section and whether
 * the user scrolled the row since that bind. History updates go straight to the inner adapter when
 * it is a ContentULAdapter.
 */
package com.obbelio.androidapp.ui.common.list.cards.vertical;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbelio.android.common.utils.EventBus;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.SeeAllEvent;
import com.obbelio.androidapp.ui.common.list.adapter.ContentULAdapter;
import com.obbelio.androidapp.ui.common.list.adapter.UpdatableListAdapter;
import com.obbelio.androidapp.ui.common.list.cards.HomeArtworkBindingStrategy;
import com.obbelio.androidapp.ui.common.sections.SectionItem;
import com.obbelio.androidapp.ui.common.sections.SectionsScreen;

/**
 * Vertical content UL holder with {@link com.obbelio.android.data.api.model.Section#getSectionType()} == {@link com.obbelio.android.data.api.model.SectionType#CONTENT_LIST}
 */
public class VerticalContentListVH extends VerticalListVH<SectionItem.ContentVerticalsItem> {

    @BindView(R.id.act_home_ribbon__title_tv)
    TextView mRibbonTitle;
    @BindView(R.id.act_home_ribbon__list)
    RecyclerView mRibbonList;
    @BindView(R.id.act_home_ribbon__see_all_btn)
    Button mSeeAllButton;

    private SectionItem.ContentVerticalsItem mContentListItem;

    private boolean isSectionScrolled;

    public VerticalContentListVH(ViewGroup aParent, SectionsScreen aSectionsScreen) {
        super(LayoutInflater.from(aParent.getContext()).inflate(R.layout.act_home_ribbon, aParent, false));
        // Fills the annotated fields and wires the click handler; it must run before the button
        // label is set, because mSeeAllButton is null until then.
        ButterKnife.bind(VerticalContentListVH.this, itemView);
        // BROWSE gets the more label; HOME and any other screen get the see-all label.
        switch (aSectionsScreen) {
            case BROWSE:
                mSeeAllButton.setText(aParent.getContext().getString(R.string.txt_more_btn));
                break;
            default:
                mSeeAllButton.setText(aParent.getContext().getString(R.string.txt_see_all_btn));
                break;
        }
    }

    @Override
    public void bind(SectionItem.ContentVerticalsItem aSectionItem) {
        // Reset on each bind because holders are recycled, so a scroll on the row's previous
        // section is not reported for this one.
        isSectionScrolled = false;

        mContentListItem = aSectionItem;

        mRibbonTitle.setText(mContentListItem.getTitle().trim());
        mRibbonList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRibbonList.setAdapter(new UpdatableListAdapter(mContentListItem.getItems(), new HomeArtworkBindingStrategy()));
        // Removes the listener added by an earlier bind of this recycled holder, so only one
        // listener sets the flag.
        mRibbonList.clearOnScrollListeners();
        mRibbonList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, including the first drag, counts as scrolled.
                isSectionScrolled = true;
            }
        });
    }

    @OnClick(R.id.act_home_ribbon__see_all_btn)
    public void onSeeAllClick() {
        // Relies on bind having stored mContentListItem first.
        EventBus.post(new SeeAllEvent(mContentListItem.getSection(), isSectionScrolled));
    }

    /**
     * Handle the updated content history for the particular item.
     *
     * @param originId   Origin ID of the item
     * @param percentage Percentage of past viewing time.
     */
    public void onUpdatedHistory(String originId, int percentage) {
        // Acts only when the inner adapter is a ContentULAdapter; otherwise the update is dropped.
        if (mRibbonList.getAdapter() instanceof ContentULAdapter) {
            ((ContentULAdapter) mRibbonList.getAdapter()).updateContentHistory(originId, percentage);
            // Redraws every item because the changed position is not known here.
            mRibbonList.getAdapter().notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unused")
    public void onClearHistory() {
        if (mRibbonList.getAdapter() instanceof ContentULAdapter) {
            ((ContentULAdapter) mRibbonList.getAdapter()).clearAllHistory();
            mRibbonList.getAdapter().notifyDataSetChanged();
        }
    }

}
