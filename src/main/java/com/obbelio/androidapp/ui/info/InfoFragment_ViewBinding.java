/*
 * Binds InfoFragment's views. The constructor finds the title view and the four clickable rows in
 * the inflated layout, wires each row to the matching fragment method, and keeps each row so
 * unbind can detach its listener. unbind clears the title field, every listener and row reference,
 * and the target, and may be called only once.
 */
package com.obbelio.androidapp.ui.info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class InfoFragment_ViewBinding<T extends InfoFragment> implements Unbinder {
  protected T target;

  private View view2131296337;

  private View view2131296339;

  private View view2131296340;

  private View view2131296338;

  public InfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Required lookups fail with an error naming the field or method from the description string
    // if the layout lacks the id or the view has the wrong type.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.frg_info_title, "field 'mTitleView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.act_info_faq_layout, "method 'onFAQClicked'");
    view2131296337 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not push the same
    // page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFAQClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.act_info_policy_layout, "method 'onPolicyClicked'");
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPolicyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.act_info_terms_layout, "method 'onTermsClicked'");
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.act_info_licences_layout, "method 'onLicencesClicked'");
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLicencesClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;

    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;

    this.target = null;
  }
}
