/*
 * Connects GenreActivity's fields to views found in the source view: the two radio buttons, the
 * tab layout and the view pager. The radio buttons get click listeners that call the activity's
 * list and grid handlers. Every view is required, so construction fails if any id is missing from
 * the layout. unbind clears the fields and listeners and drops the target; a second call throws
 * IllegalStateException.
 */
package com.obbelio.androidapp.ui.genre;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class GenreActivity_ViewBinding<T extends GenreActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listeners after the target fields are cleared.
   */
  private View listViewTypeView;
  private View gridViewTypeView;

  public GenreActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tab_view_controls__list_rb, "field 'mRadioListButton' and method 'onListViewTypeClick'");
    target.mRadioListButton = Utils.castView(view, R.id.tab_view_controls__list_rb, "field 'mRadioListButton'", RadioButton.class);
    listViewTypeView = view;
    // Debouncing listeners drop rapid repeat clicks, so one tap triggers a single view type
    // change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View aView) {
        target.onListViewTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_view_controls__grid_rb, "field 'mRadioGridButton' and method 'onGridViewTypeClick'");
    target.mRadioGridButton = Utils.castView(view, R.id.tab_view_controls__grid_rb, "field 'mRadioGridButton'", RadioButton.class);
    gridViewTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View aView) {
        target.onGridViewTypeClick();
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.act_genre__tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.act_genre__view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadioListButton = null;
    target.mRadioGridButton = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    listViewTypeView.setOnClickListener(null);
    listViewTypeView = null;
    gridViewTypeView.setOnClickListener(null);
    gridViewTypeView = null;

    this.target = null;
  }
}
