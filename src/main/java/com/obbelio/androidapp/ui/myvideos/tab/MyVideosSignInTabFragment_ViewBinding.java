/*
 * Binds the sign-in tab fragment's views with ButterKnife. The constructor looks up two required
 * text views into the target's fields and puts a debounced click listener on the sign-in button
 * that calls the target's onSignInClicked. unbind undoes this by nulling those fields, removing
 * the listener and dropping the target.
 */
package com.obbelio.androidapp.ui.myvideos.tab;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class MyVideosSignInTabFragment_ViewBinding<T extends MyVideosSignInTabFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the same button it was set on.
   */
  private View view2131296947;

  public MyVideosSignInTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mWarningTv1 = Utils.findRequiredViewAsType(source, R.id.my_videos_sign_in_tab_view__tv1, "field 'mWarningTv1'", TextView.class);
    target.mWarningTv2 = Utils.findRequiredViewAsType(source, R.id.my_videos_sign_in_tab_view__tv2, "field 'mWarningTv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_videos_sign_in_tab_view__signin_btn, "method 'onSignInClicked'");
    view2131296947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second unbind call fails here instead of
    // running on stale fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWarningTv1 = null;
    target.mWarningTv2 = null;

    view2131296947.setOnClickListener(null);
    view2131296947 = null;

    this.target = null;
  }
}
