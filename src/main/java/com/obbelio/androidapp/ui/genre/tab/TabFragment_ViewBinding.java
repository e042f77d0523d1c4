/*
 * Sets TabFragment's mRecyclerView and mErrorText from required views in source, throwing if
 * either id is missing or has the wrong type. unbind nulls both and then the target, and a second
 * unbind throws.
 */
package com.obbelio.androidapp.ui.genre.tab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class TabFragment_ViewBinding<T extends TabFragment> implements Unbinder {
  protected T target;

  /**
   * target needs no final modifier here, as no listener captures it.
   */
  public TabFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.act_genre_tab_view__recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.act_genre_tab_view__error_message, "field 'mErrorText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mErrorText = null;

    this.target = null;
  }
}
