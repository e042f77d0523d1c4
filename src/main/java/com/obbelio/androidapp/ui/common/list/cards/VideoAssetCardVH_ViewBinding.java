/*
 * Attaches VideoAssetCardVH's five views and two click handlers to the card layout and detaches
 * them on unbind. The constructor needs every id to be present in the inflated view. unbind may
 * run only once, and it clears the fields, then the listeners, and finally the target.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class VideoAssetCardVH_ViewBinding<T extends VideoAssetCardVH> implements Unbinder {
    /**
     * Kept so that unbind can clear the holder's view fields, and set to null once unbind has run.
     */
    protected T target;

    /**
     * Held so that unbind can remove the listener it set on these views.
     */
    private View detailsClickView;
    private View rootClickView;

    public VideoAssetCardVH_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.video_asset_list_item__title_tv, "field 'mTitleTv'", TextView.class);
        target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.video_asset_list_item__subtitle_tv, "field 'mSubTitleTv'", TextView.class);
        target.mArtworkIv = Utils.findRequiredViewAsType(source, R.id.video_asset_list_item__artwork_img, "field 'mArtworkIv'", ImageView.class);
        target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.video_asset_list_item__info_tv, "field 'mInfoTv'", TextView.class);
        target.mHistoryPercentTv = Utils.findRequiredViewAsType(source, R.id.video_asset_list_item__history_percent, "field 'mHistoryPercentTv'", TextView.class);
        detailsClickView = Utils.findRequiredView(source, R.id.video_asset_list_item__more_iv, "method 'onDetailsClick'");
        // The debouncing listener drops a tap that follows another too quickly, so a double tap
        // opens the menu only once.
        detailsClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDetailsClick(view);
            }
        });

        // A tap on the root layout calls onRootClick, which selects the content.
        rootClickView = Utils.findRequiredView(source, R.id.video_asset_list_item__root_layout, "method 'onRootClick'");
        rootClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRootClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mTitleTv = null;
        target.mSubTitleTv = null;
        target.mArtworkIv = null;
        target.mInfoTv = null;
        target.mHistoryPercentTv = null;

        // Removing the listeners drops their references to the holder, so a view that outlives the
        // binding no longer calls into it.
        detailsClickView.setOnClickListener(null);
        detailsClickView = null;

        rootClickView.setOnClickListener(null);
        rootClickView = null;

        this.target = null;
    }
}
