/*
 * Wires the profile screen's views and click handlers to a ProfileActivity, and clears those view
 * fields again. bind looks up each required view by id in the source, casts it to the field's type
 * and stores it straight into the target's field, so those fields must not be private. Four of the
 * views also get a click listener that calls a handler method on the target; unbind only resets
 * the ten view fields to null.
 */
package com.obbelio.androidapp.autorization.ui.profile;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.ui.util.ErrorableEditText;

public class ProfileActivity$$ViewBinder<T extends com.obbelio.androidapp.autorization.ui.profile.ProfileActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView call fails with the given description when the id is absent, so every
   * one of these ids must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_profile_toolbar_btn_edit_cancel, "field 'mCancelTextView' and method 'onCancelClicked'");
    target.mCancelTextView = finder.castView(view, R.id.act_profile_toolbar_btn_edit_cancel, "field 'mCancelTextView'");
    // DebouncingOnClickListener drops repeated taps that arrive right after one it has handled, so
    // one quick double tap runs onCancelClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
      public void doClick(

        View p0
      ) {
          target.onCancelClicked(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.act_profile_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.act_profile_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.act_profile_toolbar, "field 'mProfileToolbar'");
    target.mProfileToolbar = finder.castView(view, R.id.act_profile_toolbar, "field 'mProfileToolbar'");
    view = finder.findRequiredView(source, R.id.act_profile_tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.act_profile_tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.act_profile_toolbar_btn_edit, "field 'mEditView' and method 'onEditPressed'");
    target.mEditView = finder.castView(view, R.id.act_profile_toolbar_btn_edit, "field 'mEditView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
      public void doClick(

        View p0
      ) {
          target.onEditPressed(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.act_profile_toolbar_btn_done, "field 'mDoneView' and method 'onDonePressed'");
    target.mDoneView = finder.castView(view, R.id.act_profile_toolbar_btn_done, "field 'mDoneView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
      public void doClick(

        View p0
      ) {
          target.onDonePressed(
          );
        }
      });
    // The avatar and the small camera icon both lead to onAvatarPressed, so a tap on either starts
    // the same photo pick.
    view = finder.findRequiredView(source, R.id.act_profile_avatar, "field 'mAvatarView' and method 'onAvatarPressed'");
    target.mAvatarView = finder.castView(view, R.id.act_profile_avatar, "field 'mAvatarView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
      public void doClick(

        View p0
      ) {
          target.onAvatarPressed(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.act_profile_avatar_camera, "field 'mAvatarCameraView' and method 'onAvatarPressed'");
    target.mAvatarCameraView = finder.castView(view, R.id.act_profile_avatar_camera, "field 'mAvatarCameraView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
      public void doClick(

        View p0
      ) {
          target.onAvatarPressed(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.act_profile_avatar_background, "field 'mAvatarBackgroundView'");
    target.mAvatarBackgroundView = finder.castView(view, R.id.act_profile_avatar_background, "field 'mAvatarBackgroundView'");
    view = finder.findRequiredView(source, R.id.act_profile_nickname, "field 'mNicknameView'");
    target.mNicknameView = finder.castView(view, R.id.act_profile_nickname, "field 'mNicknameView'");
  }

  /**
   * Clears all ten fields set in bind, so the target keeps no reference to the views once it is
   * unbound.
   */
  @Override public void unbind(T target) {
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
  }
}
