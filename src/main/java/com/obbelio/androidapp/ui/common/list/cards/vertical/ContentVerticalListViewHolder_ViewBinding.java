package com.obbelio.androidapp.ui.common.list.cards.vertical;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class ContentVerticalListViewHolder_ViewBinding<T extends ContentVerticalListViewHolder> implements Unbinder {
    protected T target;
    private View view1;

    public ContentVerticalListViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRibbonTitle = Utils.findRequiredViewAsType(source, R.id.act_home_ribbon__title_tv, "field 'mRibbonTitle'", TextView.class);
        target.mRibbonList = Utils.findRequiredViewAsType(source, R.id.act_home_ribbon__list, "field 'mRibbonList'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.act_home_ribbon__see_all_btn, "field 'mSeeAllButton' and method 'onSeeAllClick'");
        target.mSeeAllButton = Utils.castView(view, R.id.act_home_ribbon__see_all_btn, "field 'mSeeAllButton'", Button.class);
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSeeAllClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRibbonTitle = null;
        target.mRibbonList = null;
        target.mSeeAllButton = null;

        view1.setOnClickListener(null);
        view1 = null;

        this.target = null;
    }
}
