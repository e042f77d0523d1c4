/*
 * Binds and releases the empty card's single view: bind finds the required card_view_empty__text
 * view in source and casts it into mText, and unbind sets mText back to null.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbelio.androidapp.R;

public class EmptyCardViewHolder$$ViewBinder<T extends EmptyCardViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_view_empty__text, "field 'mText'");
    target.mText = finder.castView(view, R.id.card_view_empty__text, "field 'mText'");
  }

  @Override public void unbind(T target) {
    target.mText = null;
  }
}
