/*
 * Binds the channel card's views and click handlers by id, assigning the card's annotated fields
 * and wiring the root layout, artwork and follow button to its handler methods. Each lookup is
 * required, so a layout missing one of these ids fails at construction with a message naming the
 * field or method. unbind clears fields and listeners and may run only once.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class ChannelSimplifiedCardVH_ViewBinding<T extends ChannelSimplifiedCardVH> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener; the next two fields serve the same purpose.
   */
  private View mArtworkView;

  private View mFollowView;

  private View mRootLayoutView;

  public ChannelSimplifiedCardVH_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.card_view_channel_simplified__title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.card_view_channel_simplified__subtitle_tv, "field 'mSubTitleTv'", TextView.class);
    // The artwork is both a field and a click target, so it is found once, then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.card_view_channel_simplified__artwork_img, "field 'mArtworkIv' and method 'onArtworkClick'");
    target.mArtworkIv = Utils.castView(view, R.id.card_view_channel_simplified__artwork_img, "field 'mArtworkIv'", ImageView.class);
    mArtworkView = view;
    // The debouncing listener drops a click that follows another before the previous one has been
    // handled, so rapid taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArtworkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view_channel_simplified__btn_follow, "field 'mFollowBtn' and method 'onFollowClick'");
    target.mFollowBtn = Utils.castView(view, R.id.card_view_channel_simplified__btn_follow, "field 'mFollowBtn'", ToggleButton.class);
    mFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClick();
      }
    });
    // The root layout has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.card_view_channel_simplified__root_layout, "method 'onRootClick'");
    mRootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mArtworkIv = null;
    target.mFollowBtn = null;

    mArtworkView.setOnClickListener(null);
    mArtworkView = null;
    mFollowView.setOnClickListener(null);
    mFollowView = null;
    mRootLayoutView.setOnClickListener(null);
    mRootLayoutView = null;

    this.target = null;
  }
}
