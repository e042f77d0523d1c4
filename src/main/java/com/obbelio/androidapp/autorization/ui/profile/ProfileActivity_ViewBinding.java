/*
 * Wires ProfileActivity's views and click handlers from a source view and clears them again. The
 * constructor looks up each required view by id and stores it in the target's field. For the five
 * clickable views it also keeps the view locally and attaches a debouncing listener that calls the
 * target's handler. unbind reverses all of this and may run only once per binding.
 */
package com.obbelio.androidapp.autorization.ui.profile;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.ui.util.ErrorableEditText;

public class ProfileActivity_ViewBinding<T extends ProfileActivity> implements Unbinder {
  /**
   * Held so that unbind can clear the target's fields. unbind sets it to null, which is how a
   * second unbind call is detected.
   */
  protected T target;

  /**
   * Clickable views are kept apart from the target's fields, so unbind can still detach their
   * listeners after those fields are nulled.
   */
  private View mCancelClickView;
  private View mEditClickView;
  private View mDoneClickView;
  private View mAvatarClickView;
  private View mAvatarCameraClickView;

  public ProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this field and method, when the id is absent from the
    // source. Every id here must therefore exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.act_profile_toolbar_btn_edit_cancel, "field 'mCancelTextView' and method 'onCancelClicked'");
    // castView checks that the found view is a TextView and fails with the field name if it is
    // not.
    target.mCancelTextView = Utils.castView(view, R.id.act_profile_toolbar_btn_edit_cancel, "field 'mCancelTextView'", TextView.class);
    mCancelClickView = view;
    // ButterKnife's DebouncingOnClickListener drops further debounced clicks until the main
    // thread's next pass, so a rapid double tap calls onCancelClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View aView) {
        target.onCancelClicked();
      }
    });
    // Views with no click handler only need a typed lookup and are not kept for unbind.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.act_profile_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mProfileToolbar = Utils.findRequiredViewAsType(source, R.id.act_profile_toolbar, "field 'mProfileToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.act_profile_tablayout, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.act_profile_toolbar_btn_edit, "field 'mEditView' and method 'onEditPressed'");
    target.mEditView = Utils.castView(view, R.id.act_profile_toolbar_btn_edit, "field 'mEditView'", TextView.class);
    mEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View aView) {
        target.onEditPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.act_profile_toolbar_btn_done, "field 'mDoneView' and method 'onDonePressed'");
    target.mDoneView = Utils.castView(view, R.id.act_profile_toolbar_btn_done, "field 'mDoneView'", TextView.class);
    mDoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View aView) {
        target.onDonePressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.act_profile_avatar, "field 'mAvatarView' and method 'onAvatarPressed'");
    target.mAvatarView = Utils.castView(view, R.id.act_profile_avatar, "field 'mAvatarView'", ImageView.class);
    mAvatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View aView) {
        target.onAvatarPressed();
      }
    });
    // The camera icon and the avatar image both call onAvatarPressed, so a tap on either one runs
    // the same handler.
    view = Utils.findRequiredView(source, R.id.act_profile_avatar_camera, "field 'mAvatarCameraView' and method 'onAvatarPressed'");
    target.mAvatarCameraView = Utils.castView(view, R.id.act_profile_avatar_camera, "field 'mAvatarCameraView'", ImageView.class);
    mAvatarCameraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View aView) {
        target.onAvatarPressed();
      }
    });
    target.mAvatarBackgroundView = Utils.findRequiredViewAsType(source, R.id.act_profile_avatar_background, "field 'mAvatarBackgroundView'", ImageView.class);
    target.mNicknameView = Utils.findRequiredViewAsType(source, R.id.act_profile_nickname, "field 'mNicknameView'", ErrorableEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCancelTextView = null;
    target.mViewPager = null;
    target.mProfileToolbar = null;
    target.mTabLayout = null;
    target.mEditView = null;
    target.mDoneView = null;
    target.mAvatarView = null;
    target.mAvatarCameraView = null;
    target.mAvatarBackgroundView = null;
    target.mNicknameView = null;

    // Removing the listeners stops these views from keeping the target reachable through the
    // anonymous listener classes.
    mCancelClickView.setOnClickListener(null);
    mCancelClickView = null;
    mEditClickView.setOnClickListener(null);
    mEditClickView = null;
    mDoneClickView.setOnClickListener(null);
    mDoneClickView = null;
    mAvatarClickView.setOnClickListener(null);
    mAvatarClickView = null;
    mAvatarCameraClickView.setOnClickListener(null);
    mAvatarCameraClickView = null;

    this.target = null;
  }
}
