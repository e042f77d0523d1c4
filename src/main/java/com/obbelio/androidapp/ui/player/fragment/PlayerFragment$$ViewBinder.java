/*
 * Binds the fragment's root FrameLayout (R.id.frg_player__root) to mUiContainer when the view is
 * bound, and sets the field back to null on unbind.
 */
package com.obbelio.androidapp.ui.player.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.obbelio.androidapp.R;

public class PlayerFragment$$ViewBinder<T extends com.obbelio.androidapp.ui.player.fragment.PlayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frg_player__root, "field 'mUiContainer'");
    target.mUiContainer = finder.castView(view, R.id.frg_player__root, "field 'mUiContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mUiContainer = null;
  }
}
