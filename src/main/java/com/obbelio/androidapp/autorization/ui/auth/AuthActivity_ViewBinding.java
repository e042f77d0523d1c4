/*
 * View binder for AuthActivity. It looks up the tab layout, pager and welcome text in the given
 * root view, connects the close button to exitAuthActivity, and undoes all of this in unbind.
 * Every lookup is required, so a layout that lacks one of the ids makes the constructor fail.
 * unbind works once; a second call throws because target has already been cleared.
 */
package com.obbelio.androidapp.autorization.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class AuthActivity_ViewBinding<T extends AuthActivity> implements Unbinder {
  protected T target;

  /**
   * The close button view is kept only so that unbind can detach its click listener.
   */
  private View view2131296267;

  @UiThread
  public AuthActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.act_auth__tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.act_auth__view_pager, "field 'mViewPager'", ViewPager.class);
    target.mWelcomeTextView = Utils.findRequiredViewAsType(source, R.id.act_auth__welcome_text, "field 'mWelcomeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_auth__close_btn, "method 'exitAuthActivity'");
    view2131296267 = view;
    // A debouncing listener filters out rapid repeated taps before it calls exitAuthActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitAuthActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mWelcomeTextView = null;

    // Detaching the listener drops its reference to the activity.
    view2131296267.setOnClickListener(null);
    view2131296267 = null;

    this.target = null;
  }
}
