/*
 * MediaRouteButton whose attach-time setup can be switched off. When mAutoSetup is false,
 * onAttachedToWindow skips the parent's handling entirely.
 */
package com.obbelio.androidapp.ccast.widgets;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;

public class CastBtn extends MediaRouteButton {

    /**
     * Defaults to true, so the button acts like a plain MediaRouteButton. setAutoSetup must be
     * called before the view is attached to have any effect.
     */
    private boolean mAutoSetup = true;

    public CastBtn(final Context aContext) {
        super(aContext);
    }

    public CastBtn(final Context aContext, final AttributeSet aAttrs) {
        super(aContext, aAttrs);
    }

    public CastBtn(final Context aContext, final AttributeSet aAttrs, final int aDefStyle) {
        super(aContext, aAttrs, aDefStyle);
    }

    @Override
    public void onAttachedToWindow() {
        if (mAutoSetup) {
            super.onAttachedToWindow();
        }
    }

    public void setAutoSetup(boolean aAutoSetup) {
        mAutoSetup = aAutoSetup;
    }
}
