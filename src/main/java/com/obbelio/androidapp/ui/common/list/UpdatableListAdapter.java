/*
 * RecyclerView adapter that reads positions and counts from a ContentItems source and delegates
 * view types and holder creation to a swappable BindingStrategy. Content changes reach it through
 * an observer that posts notifyDataSetChanged to a Handler, so the refresh runs on the looper the
 * adapter was created on. Flexible-size holders are resized to the measured size and margins of
 * the first fixed-size child found on screen, captured once and reused.
 */
package com.obbelio.androidapp.ui.common.list;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obbelio.androidapp.ui.common.list.cards.BaseListViewHolder;
import com.obbelio.androidapp.ui.common.list.cards.FixedSizeViewHolder;
import com.obbelio.androidapp.ui.common.list.cards.FlexibleSizeViewHolder;
import com.obbelio.androidapp.ui.common.list.model.BaseListItem;

public class UpdatableListAdapter extends RecyclerView.Adapter<BaseListViewHolder> {
    /**
     * Kept in a field because ContentItems holds observers weakly; without this reference the
     * observer could be collected and updates would stop.
     */
    private final UpdateObserver mUpdateObserver = new UpdateObserver();
    protected final ContentItems<?, ? extends BaseListItem> mItems;
    private BindingStrategy mBindingStrategy;
    private RecyclerView mRecyclerView;
    private FixedItemStyle mFixedItemStyle;

    public UpdatableListAdapter(ContentItems<?, ? extends BaseListItem> items, BindingStrategy aBindingStrategy) {
        mItems = items;
        mBindingStrategy = aBindingStrategy;
        mItems.registerObserver(mUpdateObserver);
    }

    @Override
    public int getItemViewType(int position) {
        // Passing the item to the strategy may trigger its lazy conversion in ContentItems already
        // at view-type lookup.
        return mBindingStrategy.getType(mItems.get(position));
    }

    @Override
    public BaseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mBindingStrategy.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseListViewHolder holder, int position) {
        holder.bind(mItems.get(position));
        // Flexible holders change size only once a fixed-size style has been captured; until then
        // they keep their layout's own params.
        if (holder instanceof FlexibleSizeViewHolder) {
            FixedItemStyle style = getFixedItemStyle();
            if (style != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // The size array is width then height; margins are left, top, right, bottom.
                lp.width = style.mSize[0];
                lp.height = style.mSize[1];
                lp.leftMargin = style.mMargins[0];
                lp.topMargin = style.mMargins[1];
                lp.rightMargin = style.mMargins[2];
                lp.bottomMargin = style.mMargins[3];
                holder.itemView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onViewRecycled(BaseListViewHolder holder) {
        // Releases the holder's subscriptions and event bus registration before it returns to the
        // pool.
        holder.unBind();
    }

    private FixedItemStyle getFixedItemStyle() {
        // Copies the measured size and margins of the first attached fixed-size holder. If none is
        // found the style stays null and the scan repeats on the next flexible bind; mRecyclerView
        // must be set, so this only works while attached.
        if (mFixedItemStyle == null) {
            for (int i = 0; i < mRecyclerView.getChildCount(); ++i) {
                View view = mRecyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if (holder instanceof FixedSizeViewHolder) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    mFixedItemStyle = new FixedItemStyle(
                            new int[]{holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight()},
                            new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin});
                    break;
                }
            }
            return mFixedItemStyle;
        } else {
            return mFixedItemStyle;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void changeBindingStrategy(BindingStrategy aBindingStrategy) {
        // A full refresh is needed because view types produced by the old strategy may not match
        // the new one.
        mBindingStrategy = aBindingStrategy;
        notifyDataSetChanged();
    }

    private class FixedItemStyle {
        final int[] mSize;

        final int[] mMargins;

        FixedItemStyle(int[] aSize, int[] aMargins) {
            mSize = aSize;
            mMargins = aMargins;
        }
    }

    private class UpdateObserver implements ContentItems.UpdateObserver {
        private Handler mHandler = new Handler();

        @Override
        public void onContentCollectionChanged() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    UpdatableListAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
