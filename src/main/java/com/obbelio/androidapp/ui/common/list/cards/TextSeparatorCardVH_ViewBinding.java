/*
 * Fills TextSeparatorCardVH's text view from the inflated card layout by id and releases it again.
 * The constructor sets the field, and unbind clears it exactly once.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public final class TextSeparatorCardVH_ViewBinding implements Unbinder {
  private TextSeparatorCardVH target;

  public TextSeparatorCardVH_ViewBinding(TextSeparatorCardVH target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_separator_list_item__text_view, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TextSeparatorCardVH target = this.target;
    // A second unbind call fails here because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
