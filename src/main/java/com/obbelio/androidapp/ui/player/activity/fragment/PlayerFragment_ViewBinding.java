/*
 * Binds the player fragment's root FrameLayout: the constructor finds it by id in the source view
 * and stores it in the fragment, and unbind nulls it again.
 */
package com.obbelio.androidapp.ui.player.activity.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public class PlayerFragment_ViewBinding<T extends PlayerFragment> implements Unbinder {
    protected T target;

    public PlayerFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mUiContainer = Utils.findRequiredViewAsType(source, R.id.frg_player__root, "field 'mUiContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared after the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUiContainer = null;

        this.target = null;
    }
}
