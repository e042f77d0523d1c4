/*
 * Connects the channel card's views to its view holder. bind looks up each required view in source
 * by resource id and casts it into the holder's field. It also attaches debounced click listeners
 * that forward to the holder's handlers. The artwork and the follow button become fields and get
 * listeners, while the root layout only gets a listener. unbind clears the four fields and leaves
 * the listeners attached.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbelio.androidapp.R;

public class ChannelSimplifiedCardViewHolder$$ViewBinder<T extends ChannelSimplifiedCardViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field or method in the error that findRequiredView raises
   * when the layout lacks that id, so a missing view fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_view_channel_simplified__title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.card_view_channel_simplified__title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.card_view_channel_simplified__subtitle_tv, "field 'mSubTitleTv'");
    target.mSubTitleTv = finder.castView(view, R.id.card_view_channel_simplified__subtitle_tv, "field 'mSubTitleTv'");
    view = finder.findRequiredView(source, R.id.card_view_channel_simplified__artwork_img, "field 'mArtworkIv' and method 'onArtworkClick'");
    target.mArtworkIv = finder.castView(view, R.id.card_view_channel_simplified__artwork_img, "field 'mArtworkIv'");
    // DebouncingOnClickListener drops repeat taps that arrive before the previous click has been
    // handled, so a quick double tap reaches onArtworkClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onArtworkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.card_view_channel_simplified__btn_follow, "field 'mFollowBtn' and method 'onFollowClick'");
    target.mFollowBtn = finder.castView(view, R.id.card_view_channel_simplified__btn_follow, "field 'mFollowBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFollowClick();
      }
    });
    // The root layout has no field, only a listener, but it is still looked up as required, so the
    // layout must contain it.
    view = finder.findRequiredView(source, R.id.card_view_channel_simplified__root_layout, "method 'onRootClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRootClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mArtworkIv = null;
    target.mFollowBtn = null;
  }
}
