/*
 * ButterKnife view binding for JoinFragment. The constructor first lets the superclass binding
 * run, then assigns the six annotated view fields and attaches debounced click listeners that call
 * the fragment's five click handlers. Each clicked view is kept in a field so that unbind can
 * remove its listener and drop the reference; unbind also clears the fragment's view fields.
 * Construction has to precede unbind, because unbind dereferences those stored views.
 */
package com.obbelio.androidapp.autorization.ui.auth.fragments;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.ui.util.ErrorableEditText;
import com.obbelio.androidapp.ui.common.BetterViewAnimator;

public class JoinFragment_ViewBinding<T extends JoinFragment> extends AuthFragment_ViewBinding<T> {
  /**
   * References to the five views that received click listeners, held only so that unbind can
   * detach them.
   */
  private View view2131296817;

  private View view2131296447;

  private View view2131296448;

  private View view2131296802;

  private View view2131296807;

  public JoinFragment_ViewBinding(final T target, View source) {
    // The superclass binding runs first with the same target and source.
    super(target, source);

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing from source
    // or the view has a different type.
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.frg_auth_layout_main__nickname_et, "field 'mNickname'", ErrorableEditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.frg_auth_layout_main__email_et, "field 'mEmail'", ErrorableEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.frg_auth_layout_main__password_et, "field 'mPassword'", ErrorableEditText.class);
    target.mMainScrollView = Utils.findRequiredViewAsType(source, R.id.frg_auth_layout_main__scroll, "field 'mMainScrollView'", ScrollView.class);
    target.mTermsText = Utils.findRequiredViewAsType(source, R.id.frg_auth_layout_main__terms_tv, "field 'mTermsText'", TextView.class);
    target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.frg_auth_join__bva, "field 'mViewAnimator'", BetterViewAnimator.class);
    view = Utils.findRequiredView(source, R.id.frg_auth_layout_main__submit_btn, "method 'onAcceptButtonClick'");
    view2131296817 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_layout_social_buttons__facebook, "method 'onFacebookClicked'");
    view2131296447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_layout_social_google_btn, "method 'onGoogleClicked'");
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.frg_auth_layout_email_request__cancel_btn, "method 'backToJoinLayout'");
    view2131296802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToJoinLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.frg_auth_layout_email_request__submit_btn, "method 'onEmailRequestSubmit'");
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailRequestSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is taken before super.unbind(), so the fields below are cleared on this fragment
    // whatever the superclass does with its own reference.
    T target = (T) this.target;
    super.unbind();

    // Nulling the view fields lets the fragment outlive its view without holding on to it.
    target.mNickname = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mMainScrollView = null;
    target.mTermsText = null;
    target.mViewAnimator = null;

    // Each listener is removed before its reference is dropped, so the view no longer keeps an
    // anonymous listener that captures the fragment.
    view2131296817.setOnClickListener(null);
    view2131296817 = null;
    view2131296447.setOnClickListener(null);
    view2131296447 = null;
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296802.setOnClickListener(null);
    view2131296802 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
  }
}
