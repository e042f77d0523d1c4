/*
 * Connects a channel card's views to ChannelSimplifiedCardViewHolder. The constructor looks up
 * each view by id in source and stores two text views, the artwork image and the follow toggle in
 * the holder's fields. It routes clicks on the artwork, the follow button and the root layout to
 * onArtworkClick, onFollowClick and onRootClick. unbind undoes this by nulling the fields and
 * detaching the listeners, and it may be called only once.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class ChannelSimplifiedCardViewHolder_ViewBinding<T extends ChannelSimplifiedCardViewHolder> implements Unbinder {
    protected T target;
    /**
     * The three clicked views are kept only so unbind can remove their listeners.
     */
    private View view1;
    private View view2;
    private View view3;

    public ChannelSimplifiedCardViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.card_view_channel_simplified__title_tv, "field 'mTitleTv'", TextView.class);
        target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.card_view_channel_simplified__subtitle_tv, "field 'mSubTitleTv'", TextView.class);
        // One lookup serves both the field and the click listener; a missing or wrongly typed view
        // throws, and the error names the description string.
        View view = Utils.findRequiredView(source, R.id.card_view_channel_simplified__artwork_img, "field 'mArtworkIv' and method 'onArtworkClick'");
        target.mArtworkIv = Utils.castView(view, R.id.card_view_channel_simplified__artwork_img, "field 'mArtworkIv'", ImageView.class);
        view1 = view;
        // Debounced: a further tap that arrives before the current click is cleared is dropped, so
        // a double tap runs onArtworkClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onArtworkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_view_channel_simplified__btn_follow, "field 'mFollowBtn' and method 'onFollowClick'");
        target.mFollowBtn = Utils.castView(view, R.id.card_view_channel_simplified__btn_follow, "field 'mFollowBtn'", ToggleButton.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFollowClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_view_channel_simplified__root_layout, "method 'onRootClick'");
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRootClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTv = null;
        target.mSubTitleTv = null;
        target.mArtworkIv = null;
        target.mFollowBtn = null;

        view1.setOnClickListener(null);
        view1 = null;

        view2.setOnClickListener(null);
        view2 = null;

        view3.setOnClickListener(null);
        view3 = null;

        this.target = null;
    }
}
