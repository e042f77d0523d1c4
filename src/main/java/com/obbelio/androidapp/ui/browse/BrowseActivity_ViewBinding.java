/*
 * Connects BrowseActivity's three view fields to views in the inflated layout and clears them
 * again on unbind. The constructor looks up each id in source and casts it, failing if a view is
 * missing or has the wrong type. unbind sets the fields and the stored target to null.
 */
package com.obbelio.androidapp.ui.browse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.BetterViewAnimator;

public class BrowseActivity_ViewBinding<T extends BrowseActivity> implements Unbinder {
  protected T target;

  public BrowseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.act_browse__root, "field 'mRootView'", BetterViewAnimator.class);
    target.mContainerList = Utils.findRequiredViewAsType(source, R.id.act_browse__content_list, "field 'mContainerList'", RecyclerView.class);
    target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.act_browse__error_tv, "field 'mErrorTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, because the first call already cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootView = null;
    target.mContainerList = null;
    target.mErrorTv = null;

    this.target = null;
  }
}
