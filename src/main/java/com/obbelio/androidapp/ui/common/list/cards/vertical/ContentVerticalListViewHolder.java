/*
 * Shows one titled, horizontally scrolling row of content cards with a see-all button. The
 * constructor inflates the row and binds its views. bind fills the title and list from a
 * ContentVerticalsItem and resets a per-row scrolled flag, which a scroll listener later sets. A
 * see-all tap posts a SeeAllEvent that carries the item's section and that flag. The tap reads the
 * stored item, so bind must have received a ContentVerticalsItem before the button is tapped.
 */
package com.obbelio.androidapp.ui.common.list.cards.vertical;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbelio.android.common.utils.EventBus;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.list.HomeArtworkBindingStrategy;
import com.obbelio.androidapp.ui.common.list.SeeAllEvent;
import com.obbelio.androidapp.ui.common.list.UpdatableListAdapter;
import com.obbelio.androidapp.ui.common.sections.SectionItem;
import com.obbelio.androidapp.ui.common.sections.SectionsScreen;

public class ContentVerticalListViewHolder extends VerticalListViewHolder {

    @Bind(R.id.act_home_ribbon__title_tv)
    TextView mRibbonTitle;

    @Bind(R.id.act_home_ribbon__list)
    RecyclerView mRibbonList;

    @Bind(R.id.act_home_ribbon__see_all_btn)
    Button mSeeAllButton;

    private SectionItem.ContentVerticalsItem mContentListItem;
    /**
     * Becomes true on the first scroll-state change after the latest bind and is sent with the
     * see-all event.
     */
    private boolean isSectionScrolled;
    /**
     * Kept so the next bind can detach this listener before attaching a new one, which leaves a
     * single listener on the list.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    public ContentVerticalListViewHolder(ViewGroup aParent, SectionsScreen aSectionsScreen) {
        super(LayoutInflater.from(aParent.getContext()).inflate(R.layout.act_home_ribbon, aParent, false));
        ButterKnife.bind(this, itemView);
        // The BROWSE screen labels the button with the more text, and every other screen uses the
        // see-all text.
        switch (aSectionsScreen) {
            case BROWSE:
                mSeeAllButton.setText(aParent.getContext().getString(R.string.txt_more_btn));
                break;
            default:
                mSeeAllButton.setText(aParent.getContext().getString(R.string.txt_see_all_btn));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void bind(T aContentListItem) {
        // Items of other types are ignored, and the row keeps whatever it showed before.
        if (aContentListItem instanceof SectionItem.ContentVerticalsItem) {
            // Reset because a holder is reused for other rows, so a scroll of the previous row
            // must not carry over.
            isSectionScrolled = false;
            mContentListItem = (SectionItem.ContentVerticalsItem) aContentListItem;
            mRibbonTitle.setText(mContentListItem.getTitle().trim());
            mRibbonList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            mRibbonList.setAdapter(new UpdatableListAdapter(mContentListItem.getContentItems(), new HomeArtworkBindingStrategy()));
            mRibbonList.removeOnScrollListener(mScrollListener);
            mScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    isSectionScrolled = true;
                }
            };
            mRibbonList.addOnScrollListener(mScrollListener);
        }
    }

    @OnClick(R.id.act_home_ribbon__see_all_btn)
    public void onSeeAllClick() {
        EventBus.post(new SeeAllEvent(mContentListItem.getSection(), isSectionScrolled));
    }
}
