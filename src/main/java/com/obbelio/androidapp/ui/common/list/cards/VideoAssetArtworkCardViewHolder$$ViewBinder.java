/*
 * Connects the video asset artwork card's three views to its holder. bind finds each view by id in
 * source and casts it into the title, artwork and history percent fields. Because every lookup is
 * required, a layout lacking any of the ids fails at bind time. unbind nulls the three fields.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbelio.androidapp.R;

public class VideoAssetArtworkCardViewHolder$$ViewBinder<T extends VideoAssetArtworkCardViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_view_video_asset_artwork__title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.card_view_video_asset_artwork__title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.card_view_video_asset_artwork__thumb, "field 'mArtworkIv'");
    target.mArtworkIv = finder.castView(view, R.id.card_view_video_asset_artwork__thumb, "field 'mArtworkIv'");
    // This id uses the card_view_artwork_list_item prefix rather than
    // card_view_video_asset_artwork, yet it is still required, so the video asset layout must
    // contain a view with this id.
    view = finder.findRequiredView(source, R.id.card_view_artwork_list_item__history_percent, "field 'mHistoryPercentTv'");
    target.mHistoryPercentTv = finder.castView(view, R.id.card_view_artwork_list_item__history_percent, "field 'mHistoryPercentTv'");
  }

  /**
   * Only the field references are cleared; there are no listeners here to release.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mArtworkIv = null;
    target.mHistoryPercentTv = null;
  }
}
