/*
 * Binds the holder's title, list and see-all button from its item view and routes debounced button
 * clicks to onSeeAllClick; unbind undoes each of these and can run only once.
 */
package com.obbelio.androidapp.ui.common.list.cards.vertical;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class VerticalContentListVH_ViewBinding<T extends VerticalContentListVH> implements Unbinder {
  protected T target;

  private View seeAllButtonView;

  public VerticalContentListVH_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id, so a missing view fails when the holder is
    // built rather than at first use.
    target.mRibbonTitle = Utils.findRequiredViewAsType(source, R.id.act_home_ribbon__title_tv, "field 'mRibbonTitle'", TextView.class);
    target.mRibbonList = Utils.findRequiredViewAsType(source, R.id.act_home_ribbon__list, "field 'mRibbonList'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.act_home_ribbon__see_all_btn, "field 'mSeeAllButton' and method 'onSeeAllClick'");
    target.mSeeAllButton = Utils.castView(view, R.id.act_home_ribbon__see_all_btn, "field 'mSeeAllButton'", Button.class);
    // Kept so unbind can detach the click listener after the target's field is cleared.
    seeAllButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSeeAllClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRibbonTitle = null;
    target.mRibbonList = null;
    target.mSeeAllButton = null;

    seeAllButtonView.setOnClickListener(null);
    seeAllButtonView = null;

    this.target = null;
  }
}
