/*
 * Base view holder that ties a bound item, RxJava subscriptions and event-bus registration to the
 * bind and unbind cycle. bind stores the item, lets the subclass fill its views, then registers;
 * unBind cancels collected subscriptions and unregisters.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obbelio.android.common.utils.EventBus;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseListVH<I extends ULItem> extends RecyclerView.ViewHolder {

    protected I mItem;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * No view injection runs for this constructor.
     */
    public BaseListVH(View itemView) {
        super(itemView);
    }

    public BaseListVH(ViewGroup parent, @LayoutRes int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public final void bind(I aItem) {
        // Set before bind() so subclasses can read it.
        mItem = aItem;

        bind();

        EventBus.register(this);
    }

    protected abstract void bind();

    public void unBind() {
        mSubscriptions.unsubscribe();
        // A fresh composite is needed because an unsubscribed one would immediately unsubscribe
        // anything added later.
        mSubscriptions = new CompositeSubscription();

        EventBus.unregister(this);
    }

    protected void addSubscription(Subscription aSubscription) {
        mSubscriptions.add(aSubscription);
    }


}
