/*
 * Binds a content item to a portrait artwork card with a title, artwork image, watch-history
 * percentage and a tap that selects the content. bind fills the views from mItem, and unBind
 * releases the image so that a recycled holder starts empty.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obbelio.android.common.utils.ArtworkUrlCreator;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem;

public class VideoAssetArtworkCardVH<T extends ULContentItem> extends BaseContentVH<T> {

    @BindView(R.id.card_view_video_asset_artwork__title)
    TextView mTitle;

    @BindView(R.id.card_view_video_asset_artwork__thumb)
    ImageView mArtworkIv;

    @BindView(R.id.card_view_artwork_list_item__history_percent)
    TextView mHistoryPercentTv;

    public VideoAssetArtworkCardVH(ViewGroup aParent) {
        super(aParent, R.layout.card_view_video_asset_artwork);
    }

    @Override
    protected void bind() {

        // With no item bound, the views keep whatever they showed before.
        if (mItem != null) {
            mTitle.setText(mItem.getTitle());
            // The same size is passed both to artwork loading and to the history percentage.
            final ArtworkUrlCreator.Size artworkSize = ArtworkUrlCreator.Size.PORTRAIT_282x399;
            loadArtwork(mArtworkIv, mItem.getOriginId(), artworkSize);

            // Each bind installs a new listener, which replaces the previous one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    selectContent();
                }
            });

            setHistoryPercentage(mHistoryPercentTv, artworkSize, mItem.getContentType(), mItem.getHistoryPercentages());
        }
    }

    @Override
    public void unBind() {
        super.unBind();
        // getDrawingCache returns null when no cache exists, hence the check before recycling the
        // bitmap.
        if (mArtworkIv.getDrawingCache() != null) {
            mArtworkIv.getDrawingCache().recycle();
        }
        mArtworkIv.setImageDrawable(null);
    }
}
