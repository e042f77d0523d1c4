/*
 * Base holder that inflates its layout into the parent without attaching it, binds annotated views
 * with ButterKnife, and keeps the bound item plus the Rx subscriptions made for that binding.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obbelio.android.common.utils.EventBus;
import com.obbelio.androidapp.ui.common.list.model.BaseListItem;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseListViewHolder<I extends BaseListItem> extends RecyclerView.ViewHolder {
    protected I mItem;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public BaseListViewHolder(ViewGroup aParent, int aLayoutRes) {
        super(LayoutInflater.from(aParent.getContext()).inflate(aLayoutRes, aParent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Subclasses see mItem already set in bind(); event bus registration comes after and is undone
     * by unBind.
     */
    public final void bind(I aItem) {
        mItem = aItem;
        bind();
        EventBus.register(this);
    }

    protected abstract void bind();

    public void unBind() {
        // An unsubscribed CompositeSubscription cancels anything added later, so a fresh one is
        // created for the next binding.
        mSubscriptions.unsubscribe();
        mSubscriptions = new CompositeSubscription();
        EventBus.unregister(this);
    }

    protected void addSubscription(Subscription aSubscription) {
        mSubscriptions.add(aSubscription);
    }
}
