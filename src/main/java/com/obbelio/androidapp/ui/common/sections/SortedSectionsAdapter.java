/*
 * Shows section rows in section order. Each added SectionItem goes into a SortedList ordered by
 * SectionItem.compareTo, whose callbacks pass each insert, move, change and removal on to the
 * RecyclerView. Hulu items get a Hulu row holder and all others a content row holder, both built
 * for the screen given at construction.
 */
package com.obbelio.androidapp.ui.common.sections;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obbelio.android.data.api.model.SectionType;
import com.obbelio.androidapp.ui.common.list.cards.vertical.VerticalContentListVH;
import com.obbelio.androidapp.ui.common.list.cards.vertical.VerticalHuluListVH;
import com.obbelio.androidapp.ui.common.list.cards.vertical.VerticalListVH;

/**
 * Class implements simple behavior for ordered {@link ContentVerticals} by the {@link Section} order.
 */
public class SortedSectionsAdapter extends RecyclerView.Adapter<VerticalListVH> {

    private final SortedList<SectionItem> mItems;
    private final SectionsScreen mSectionsScreen;

    public SortedSectionsAdapter(SectionsScreen aSectionsScreen) {
        mSectionsScreen = aSectionsScreen;

        // Rows may arrive in any order; the list keeps them sorted and reports the exact positions
        // it changed.
        mItems = new SortedList<>(SectionItem.class, new SortedList.Callback<SectionItem>() {
            @Override
            public int compare(SectionItem o1, SectionItem o2) {
                return o1.compareTo(o2);
            }

            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                notifyItemRangeChanged(position, count);
            }

            @Override
            public boolean areContentsTheSame(SectionItem oldItem, SectionItem newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(SectionItem item1, SectionItem item2) {
                // Only the same instance counts as the same item, so a new item with an equal
                // order is added as a separate row.
                return item1 == item2;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The SectionType ordinal serves as view type, so onCreateViewHolder can map it back to a
        // holder class.
        return mItems.get(position) instanceof SectionItem.HuluVerticalsItem ? SectionType.HULU_CONTENT_LIST.ordinal() : SectionType.CONTENT_LIST.ordinal();
    }

    @Override
    public VerticalListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == SectionType.HULU_CONTENT_LIST.ordinal() ? new VerticalHuluListVH(parent, mSectionsScreen) : new VerticalContentListVH(parent, mSectionsScreen);
    }

    @Override
    public void onBindViewHolder(VerticalListVH holder, int position) {
        SectionItem item = mItems.get(position);
        // A null entry leaves the holder showing whatever it last bound.
        if (item != null) {
            holder.bind(item);
        }
    }

    /**
     * Inserting triggers onInserted, which notifies the row at its sorted position.
     */
    public void addSectionItem(SectionItem aSectionItem) {
        mItems.add(aSectionItem);
    }

    public void clearItems() {
        mItems.clear();
        notifyDataSetChanged();
    }
}
