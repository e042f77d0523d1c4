package com.obbelio.android.view.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * The support ViewPager that can also scroll to a page in a given time, as the carousel's
 * autoscroll does (setCurrentItem(item, durationMs)).
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    private DurationScroller scroller;

    public ViewPager(Context context) {
        super(context);
        init();
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The pager settles pages with its own scroller, which takes the duration it is given; ours
     * replaces it so that a set duration can stand in.
     */
    private void init() {
        try {
            Field scrollerField = android.support.v4.view.ViewPager.class.getDeclaredField("mScroller");
            Field interpolatorField = android.support.v4.view.ViewPager.class.getDeclaredField("sInterpolator");
            scrollerField.setAccessible(true);
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // Without it pages settle in the pager's own time.
            scroller = null;
        }
    }

    /**
     * Scrolls smoothly to the item, taking durationMs to settle.
     */
    public void setCurrentItem(int item, int durationMs) {
        if (scroller != null) scroller.fixedDuration = durationMs;
        try {
            setCurrentItem(item, true);
        } finally {
            if (scroller != null) scroller.fixedDuration = 0;
        }
    }

    private static class DurationScroller extends Scroller {
        int fixedDuration;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, fixedDuration > 0 ? fixedDuration : duration);
        }
    }
}
