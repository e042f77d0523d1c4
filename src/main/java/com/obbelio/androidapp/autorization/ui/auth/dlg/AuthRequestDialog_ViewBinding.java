/*
 * View binder for AuthRequestDialog. It finds the cancel and sign buttons in the given root view
 * and routes their clicks to onCancelClick and onOkClick through debouncing listeners. Both
 * lookups are required, so a layout that lacks either id fails in the constructor. unbind detaches
 * both listeners and clears the target, and calling it a second time throws.
 */
package com.obbelio.androidapp.autorization.ui.auth.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class AuthRequestDialog_ViewBinding<T extends AuthRequestDialog> implements Unbinder {
  protected T target;

  /**
   * The two button views are kept only so that unbind can detach their click listeners.
   */
  private View view2131296685;

  private View view2131296687;

  @UiThread
  public AuthRequestDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dlg_auth_request__chancel_btn, "method 'onCancelClick'");
    view2131296685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dlg_auth_request__sign_btn, "method 'onOkClick'");
    view2131296687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131296685.setOnClickListener(null);
    view2131296685 = null;

    view2131296687.setOnClickListener(null);
    view2131296687 = null;

    this.target = null;
  }
}
