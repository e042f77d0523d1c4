/*
 * Connects a video asset list item to VideoAssetCardViewHolder. Five views go into the holder's
 * title, subtitle, artwork, info and history-percent fields, and two debounced click listeners
 * forward taps on the more icon and on the root layout. unbind nulls the fields, removes both
 * listeners and then the target, and it throws if called twice.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class VideoAssetCardViewHolder_ViewBinding<T extends VideoAssetCardViewHolder> implements Unbinder {
    protected T target;
    /**
     * view1 is the more icon and view2 the root layout; both are kept so unbind can detach their
     * listeners.
     */
    private View view1;
    private View view2;

    public VideoAssetCardViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.video_asset_list_item__title_tv, "field 'mTitleTv'", TextView.class);
        target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.video_asset_list_item__subtitle_tv, "field 'mSubTitleTv'", TextView.class);
        target.mArtworkIv = Utils.findRequiredViewAsType(source, R.id.video_asset_list_item__artwork_img, "field 'mArtworkIv'", ImageView.class);
        target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.video_asset_list_item__info_tv, "field 'mInfoTv'", TextView.class);
        target.mHistoryPercentTv = Utils.findRequiredViewAsType(source, R.id.video_asset_list_item__history_percent, "field 'mHistoryPercentTv'", TextView.class);
        // The more icon has no field; it is looked up only to attach its listener.
        View view = Utils.findRequiredView(source, R.id.video_asset_list_item__more_iv, "method 'onDetailsClick'");
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike onRootClick, onDetailsClick receives the tapped view, which is the more
                // icon itself.
                target.onDetailsClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_asset_list_item__root_layout, "method 'onRootClick'");
        view2 = view;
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
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTv = null;
        target.mSubTitleTv = null;
        target.mArtworkIv = null;
        target.mInfoTv = null;
        target.mHistoryPercentTv = null;

        view1.setOnClickListener(null);
        view1 = null;

        view2.setOnClickListener(null);
        view2 = null;

        this.target = null;
    }
}
