/*
 * Fills VideoAssetArtworkCardViewHolder's title text, artwork image and history-percent text from
 * required views in source, with no click handling. unbind nulls all three and the target, and it
 * throws if called again.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class VideoAssetArtworkCardViewHolder_ViewBinding<T extends VideoAssetArtworkCardViewHolder> implements Unbinder {
    protected T target;

    public VideoAssetArtworkCardViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from source or the view has another type, so the
        // card's layout must hold all three views.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.card_view_video_asset_artwork__title, "field 'mTitle'", TextView.class);
        target.mArtworkIv = Utils.findRequiredViewAsType(source, R.id.card_view_video_asset_artwork__thumb, "field 'mArtworkIv'", ImageView.class);
        target.mHistoryPercentTv = Utils.findRequiredViewAsType(source, R.id.card_view_artwork_list_item__history_percent, "field 'mHistoryPercentTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mArtworkIv = null;
        target.mHistoryPercentTv = null;

        this.target = null;
    }
}
