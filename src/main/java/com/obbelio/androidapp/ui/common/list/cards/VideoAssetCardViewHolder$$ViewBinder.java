/*
 * Connects a VideoAssetCardViewHolder's views and click handlers using ButterKnife's binder
 * contract. bind looks up each required view in the source by id and casts it into the matching
 * holder field. It then attaches debounced click listeners that call back into the holder. unbind
 * clears the view fields afterwards.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbelio.androidapp.R;

public class VideoAssetCardViewHolder$$ViewBinder<T extends VideoAssetCardViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source, so every listed id must exist in the card layout.
    view = finder.findRequiredView(source, R.id.video_asset_list_item__title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.video_asset_list_item__title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.video_asset_list_item__subtitle_tv, "field 'mSubTitleTv'");
    target.mSubTitleTv = finder.castView(view, R.id.video_asset_list_item__subtitle_tv, "field 'mSubTitleTv'");
    view = finder.findRequiredView(source, R.id.video_asset_list_item__artwork_img, "field 'mArtworkIv'");
    target.mArtworkIv = finder.castView(view, R.id.video_asset_list_item__artwork_img, "field 'mArtworkIv'");
    view = finder.findRequiredView(source, R.id.video_asset_list_item__info_tv, "field 'mInfoTv'");
    target.mInfoTv = finder.castView(view, R.id.video_asset_list_item__info_tv, "field 'mInfoTv'");
    view = finder.findRequiredView(source, R.id.video_asset_list_item__history_percent, "field 'mHistoryPercentTv'");
    target.mHistoryPercentTv = finder.castView(view, R.id.video_asset_list_item__history_percent, "field 'mHistoryPercentTv'");
    view = finder.findRequiredView(source, R.id.video_asset_list_item__more_iv, "method 'onDetailsClick'");
    // The debouncing listener drops repeat taps that arrive in quick succession, so a fast double
    // tap reaches onDetailsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDetailsClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.video_asset_list_item__root_layout, "method 'onRootClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRootClick();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mArtworkIv = null;
    target.mInfoTv = null;
    target.mHistoryPercentTv = null;
  }
}
