/*
 * Shows a content item as a portrait artwork card. bind sets the title and loads 282x399 artwork
 * for the item's origin id through the base loadArtwork. It also makes the whole card call
 * selectContent when tapped and fills the history percentage view for the same size. The item type
 * is generic, so any ContentItem subtype can be shown. unBind clears the image.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbelio.android.common.utils.ArtworkUrlCreator;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.list.model.ContentItem;

public class VideoAssetArtworkCardViewHolder<T extends ContentItem> extends BaseContentViewHolder<T> {

    @BindView(R.id.card_view_video_asset_artwork__title)
    TextView mTitle;

    @BindView(R.id.card_view_video_asset_artwork__thumb)
    ImageView mArtworkIv;

    @BindView(R.id.card_view_artwork_list_item__history_percent)
    TextView mHistoryPercentTv;

    public VideoAssetArtworkCardViewHolder(final ViewGroup aParent) {
        super(aParent, R.layout.card_view_video_asset_artwork);
        // Fields are bound as soon as the item view exists, so they are ready before the first
        // bind call.
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bind() {
        // With a null mItem, nothing is updated, so the views keep whatever the previous bind set.
        if (mItem != null) {
            mTitle.setText(mItem.getTitle());
            ArtworkUrlCreator.Size artworkSize = ArtworkUrlCreator.Size.PORTRAIT_282x399;
            loadArtwork(mArtworkIv, mItem.getOriginId(), artworkSize);
            // Each bind installs a new listener that replaces the previous one. Unlike the channel
            // card's listeners, this one is not debounced.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectContent();
                }
            });

            // Receives the same size used for the artwork, so the percentage and the image are
            // handled for one size.
            setHistoryPercentage(mHistoryPercentTv, artworkSize, mItem);
        }
    }

    @Override
    public void unBind() {
        super.unBind();
        // As in the channel card, any drawing-cache bitmap is recycled and the image is cleared,
        // so a reused holder starts without the old artwork.
        if (mArtworkIv.getDrawingCache() != null) {
            mArtworkIv.getDrawingCache().recycle();
        }
        mArtworkIv.setImageDrawable(null);
    }
}
