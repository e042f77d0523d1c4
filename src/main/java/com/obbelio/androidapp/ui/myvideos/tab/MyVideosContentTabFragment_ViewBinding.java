/*
 * Finds the list, message and spinner views of MyVideosContentTabFragment in the inflated layout
 * and stores them in its fields. It fails if an id is missing or has the wrong view type. unbind
 * nulls those fields again.
 */
package com.obbelio.androidapp.ui.myvideos.tab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class MyVideosContentTabFragment_ViewBinding<T extends MyVideosContentTabFragment> implements Unbinder {
  protected T target;

  public MyVideosContentTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_videos_tab_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.my_videos_tab_message_text, "field 'mMessageText'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.my_videos_tab_loading_view, "field 'mLoadingView'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second unbind on the same object throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mMessageText = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
