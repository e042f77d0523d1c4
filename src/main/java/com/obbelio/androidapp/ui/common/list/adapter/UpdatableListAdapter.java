/*
 * Binds a ContentList to a RecyclerView and delegates view types and holder creation to a
 * BindingStrategy. Each holder receives the item at its position; FlexibleSizeVH holders also get
 * their size and margins from a FixedItemStyle taken from the attached RecyclerView's children and
 * cached. Source changes reach the adapter through a ContentList observer that posts
 * notifyDataSetChanged to a Handler. Holders are unbound when they are recycled.
 */
package com.obbelio.androidapp.ui.common.list.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obbelio.androidapp.ui.FixedItemStyle;
import com.obbelio.androidapp.ui.common.list.ContentList;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;
import com.obbelio.androidapp.ui.common.list.cards.BaseListVH;
import com.obbelio.androidapp.ui.common.list.cards.BindingStrategy;
import com.obbelio.androidapp.ui.common.list.cards.FlexibleSizeVH;

public class UpdatableListAdapter extends RecyclerView.Adapter<BaseListVH> {
    protected final ContentList<?, ? extends ULItem> mItems;
    /**
     * Held in a field because ContentList keeps observers only weakly; without this reference the
     * observer could be collected and updates would stop.
     */
    private final UpdateObserver mUpdateObserver = new UpdateObserver();
    private BindingStrategy mBindingStrategy;
    private FixedItemStyle mFixedItemStyle;
    private RecyclerView mRecyclerView;

    public UpdatableListAdapter(ContentList<?, ? extends ULItem> items, BindingStrategy aBindingStrategy) {
        mItems = items;
        mBindingStrategy = aBindingStrategy;
        mItems.registerObserver(mUpdateObserver);
    }

    @Override
    public int getItemViewType(int position) {
        // Reading the item here may trigger its conversion, before binding does.
        return mBindingStrategy.getType(mItems.get(position));
    }

    @Override
    public BaseListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return mBindingStrategy.onBind(parent,viewType);
    }

    @Override
    public void onBindViewHolder(BaseListVH holder, int position) {
        holder.bind(mItems.get(position));
        if(holder instanceof FlexibleSizeVH){
            FixedItemStyle style= getFixedItemStyle();
            if(style!=null){
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // Size index 0 is the width and index 1 the height; the margins follow left, top,
                // right, bottom.
                lp.width =style.getSize()[0];
                lp.height=style.getSize()[1];
                lp.leftMargin = style.getMargins()[0];
                lp.topMargin = style.getMargins()[1];
                lp.rightMargin= style.getMargins()[2];
                lp.bottomMargin= style.getMargins()[3];
                holder.itemView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onViewRecycled(BaseListVH holder) {
        holder.unBind();
    }

    private FixedItemStyle getFixedItemStyle(){
        if(mFixedItemStyle !=null)
            return mFixedItemStyle;
        // If this yields null, nothing is cached and the lookup repeats on the next bind.
        mFixedItemStyle = FixedItemStyle.getFromRecyclerChildren(mRecyclerView);
        return mFixedItemStyle;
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

    public void changeBindingStrategy(BindingStrategy aBindingStrategy){
        mBindingStrategy=aBindingStrategy;
        // A full refresh, because the new strategy may assign different view types to the same
        // items.
        this.notifyDataSetChanged();

    }

    private class UpdateObserver implements ContentList.UpdateObserver{

        /**
         * The no-argument Handler binds to the Looper of the thread that constructs the adapter.
         */
        private Handler mHandler = new Handler();

        @Override
        public void onContentCollectionChanged() {
            // Posting runs notifyDataSetChanged on the Handler's thread even when the source
            // notifies from another thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    UpdatableListAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

}
