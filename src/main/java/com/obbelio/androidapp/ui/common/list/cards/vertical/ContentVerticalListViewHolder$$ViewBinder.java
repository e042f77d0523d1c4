/*
 * Fills the three view fields of a ContentVerticalListViewHolder from its layout and sends taps on
 * the see-all button to onSeeAllClick. unbind clears the same fields so the holder stops pointing
 * at those views.
 */
package com.obbelio.androidapp.ui.common.list.cards.vertical;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbelio.androidapp.R;

public class ContentVerticalListViewHolder$$ViewBinder<T extends ContentVerticalListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // ids must exist in the inflated layout.
    View view = finder.findRequiredView(source, R.id.act_home_ribbon__title_tv, "field 'mRibbonTitle'");
    target.mRibbonTitle = finder.castView(view, R.id.act_home_ribbon__title_tv, "field 'mRibbonTitle'");
    view = finder.findRequiredView(source, R.id.act_home_ribbon__list, "field 'mRibbonList'");
    target.mRibbonList = finder.castView(view, R.id.act_home_ribbon__list, "field 'mRibbonList'");
    view = finder.findRequiredView(source, R.id.act_home_ribbon__see_all_btn, "field 'mSeeAllButton' and method 'onSeeAllClick'");
    target.mSeeAllButton = finder.castView(view, R.id.act_home_ribbon__see_all_btn, "field 'mSeeAllButton'");
    // The debouncing listener drops taps that arrive in quick succession, so a burst of taps leads
    // to one onSeeAllClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSeeAllClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRibbonTitle = null;
    target.mRibbonList = null;
    target.mSeeAllButton = null;
  }
}
