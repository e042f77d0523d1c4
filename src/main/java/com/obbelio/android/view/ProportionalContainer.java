/*
 * A frame layout that makes its height a fixed multiple of its width. When that height would
 * exceed the parent's limit, it uses the limit as the height and shrinks the width to match. A
 * proportion of zero or less keeps the normal measurement.
 */
package com.obbelio.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obbelio.androidapp.R;

public class ProportionalContainer extends FrameLayout {
    /**
     * Height divided by width, read from the proportion attribute, which defaults to 1.
     */
    private double proportion = 1.0f;

    @SuppressWarnings("nls")
    public ProportionalContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProportionalContainer, defStyle, 0);
        this.proportion = a.getFloat(R.styleable.ProportionalContainer_proportion, 1.0f);
        a.recycle();
    }

    public ProportionalContainer(Context context) {
        this(context, null);
    }

    public ProportionalContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (0.0 < this.proportion) {
            int w = getMeasuredWidth();
            int h = (int) (getMeasuredWidth() * this.proportion);

            // For example, width 600 and proportion 1.5 want a height of 900; with a 700 px limit
            // the height becomes 700 and the width 466.
            if ((MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) &&
                    (h > MeasureSpec.getSize(heightMeasureSpec))) {
                h = MeasureSpec.getSize(heightMeasureSpec);
                w = (int) (h / this.proportion);
            }

            super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Used from the next measure pass on.
     */
    public void setProportion(double proportion) {
        this.proportion = proportion;
    }
}
