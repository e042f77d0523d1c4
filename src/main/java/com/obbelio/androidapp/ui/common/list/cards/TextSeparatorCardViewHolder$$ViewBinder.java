/*
 * Binds and releases the separator card's single view. bind finds the required
 * text_separator_list_item__text_view in source and casts it into mTextView, and unbind nulls it.
 * A layout without that id fails at bind time.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbelio.androidapp.R;

public class TextSeparatorCardViewHolder$$ViewBinder<T extends TextSeparatorCardViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_separator_list_item__text_view, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.text_separator_list_item__text_view, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
  }
}
