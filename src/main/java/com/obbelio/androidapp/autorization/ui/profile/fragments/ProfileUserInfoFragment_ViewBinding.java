/*
 * Wires the views of a profile screen into fields of the given ProfileUserInfoFragment and sends
 * four buttons' clicks to its handler methods, then undoes all of it in unbind. The constructor
 * looks up each view by id under the source view and fails if one is missing or has the wrong
 * type. It keeps the four clickable views in private fields so that unbind can clear their
 * listeners later. unbind may be called only once after construction: it sets target to null at
 * the end, so a second call throws.
 */
package com.obbelio.androidapp.autorization.ui.profile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.ui.util.ErrorableEditText;

public class ProfileUserInfoFragment_ViewBinding<T extends ProfileUserInfoFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; it is null after unbind, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Holds the change-password button only so that unbind can detach its listener; the three fields
   * below do the same for the sign-out, cancel and save buttons.
   */
  private View view2131297067;

  private View view2131297068;

  private View view2131297062;

  private View view2131297066;

  public ProfileUserInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mProfileViewSwitcher = Utils.findRequiredViewAsType(source, R.id.profile_viewswitcher, "field 'mProfileViewSwitcher'", ViewSwitcher.class);
    target.mFirstNameView = Utils.findRequiredViewAsType(source, R.id.profile_layout_first_name, "field 'mFirstNameView'", EditText.class);
    target.mLastNameView = Utils.findRequiredViewAsType(source, R.id.profile_layout_last_name, "field 'mLastNameView'", EditText.class);
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.profile_layout_email, "field 'mEmailView'", EditText.class);
    // This button is both a field and a click target, so it is found once as a plain View and then
    // cast, and the error text names both uses.
    view = Utils.findRequiredView(source, R.id.profile_layout_btn_change_password, "field 'mChangePasswordView' and method 'toChangePasswordLayout'");
    target.mChangePasswordView = Utils.castView(view, R.id.profile_layout_btn_change_password, "field 'mChangePasswordView'", Button.class);
    view2131297067 = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks, so a quick double tap
    // does not open the change-password layout twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangePasswordLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_layout_btn_signout, "field 'mSignOutView' and method 'onSignOutPressed'");
    target.mSignOutView = Utils.castView(view, R.id.profile_layout_btn_signout, "field 'mSignOutView'", TextView.class);
    view2131297068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignOutPressed();
      }
    });
    target.mOldPasswordView = Utils.findRequiredViewAsType(source, R.id.profile_change_pw_layout_old_password, "field 'mOldPasswordView'", ErrorableEditText.class);
    target.mNewPasswordView = Utils.findRequiredViewAsType(source, R.id.profile_change_pw_layout_new_password, "field 'mNewPasswordView'", ErrorableEditText.class);
    target.mConfirmNewPasswordView = Utils.findRequiredViewAsType(source, R.id.profile_change_pw_layout_repeat_new_password, "field 'mConfirmNewPasswordView'", ErrorableEditText.class);
    // The cancel and save buttons have no fragment field; they are looked up only to attach
    // listeners.
    view = Utils.findRequiredView(source, R.id.profile_change_pw_layout_cancel_button, "method 'onCancelChangingPasswordPressed'");
    view2131297062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelChangingPasswordPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_change_pw_layout_save_button, "method 'onChangePasswordPressed'");
    view2131297066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordPressed();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProfileViewSwitcher = null;
    target.mFirstNameView = null;
    target.mLastNameView = null;
    target.mEmailView = null;
    target.mChangePasswordView = null;
    target.mSignOutView = null;
    target.mOldPasswordView = null;
    target.mNewPasswordView = null;
    target.mConfirmNewPasswordView = null;

    // Each anonymous listener captures target, so a listener left on a view would keep the
    // fragment reachable through that view.
    view2131297067.setOnClickListener(null);
    view2131297067 = null;
    view2131297068.setOnClickListener(null);
    view2131297068 = null;
    view2131297062.setOnClickListener(null);
    view2131297062 = null;
    view2131297066.setOnClickListener(null);
    view2131297066 = null;

    this.target = null;
  }
}
