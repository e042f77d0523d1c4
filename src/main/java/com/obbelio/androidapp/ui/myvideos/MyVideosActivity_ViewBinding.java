/*
 * Binds MyVideosActivity's tab layout and view pager fields to views found by id in the given
 * source view, and fails if either view is missing or has the wrong type. Unbind nulls both
 * fields, and a second unbind throws because the target has already been cleared.
 */
package com.obbelio.androidapp.ui.myvideos;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class MyVideosActivity_ViewBinding<T extends MyVideosActivity> implements Unbinder {
  protected T target;

  public MyVideosActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.act_my_videos__tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.act_my_videos__view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
