/*
 * Stand-in for Google Media Framework's layeredvideo.Util: layout params of the kind the view's
 * parent takes.
 */
package com.google.android.libraries.mediaframework.layeredvideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Util {

    public static ViewGroup.LayoutParams getLayoutParamsBasedOnParent(View view, int width, int height) {
        if (view.getParent() instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(width, height);
        } else if (view.getParent() instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(width, height);
        } else if (view.getParent() instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(width, height);
        }
        // Other parents, or none, get plain ViewGroup.LayoutParams here; Google Media Framework
        // throws IllegalArgumentException.
        return new ViewGroup.LayoutParams(width, height);
    }
}
