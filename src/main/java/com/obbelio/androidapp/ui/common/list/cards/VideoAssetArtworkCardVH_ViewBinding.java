/*
 * Connects VideoAssetArtworkCardVH's title, artwork and history-percent views to the card layout
 * by id, and sets them to null on unbind. The type parameter lets a binding for a subclass extend
 * this one.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class VideoAssetArtworkCardVH_ViewBinding<T extends VideoAssetArtworkCardVH> implements Unbinder {
    protected T target;

    public VideoAssetArtworkCardVH_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the layout lacks the id or holds a view of another type, so any
        // layout used with this holder must contain all three views.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.card_view_video_asset_artwork__title, "field 'mTitle'", TextView.class);
        target.mArtworkIv = Utils.findRequiredViewAsType(source, R.id.card_view_video_asset_artwork__thumb, "field 'mArtworkIv'", ImageView.class);
        target.mHistoryPercentTv = Utils.findRequiredViewAsType(source, R.id.card_view_artwork_list_item__history_percent, "field 'mHistoryPercentTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mArtworkIv = null;
        target.mHistoryPercentTv = null;
    }
}
