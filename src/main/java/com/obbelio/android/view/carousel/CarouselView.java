/*
 * Combines a ViewPager with a PageIndicator of dots, and sets both up from the CarouselView styled
 * attributes when the view is built. The constructor inflates carousel_view_content into this
 * layout and finds both children. It then passes gap, dot drawable and autoscroll intervals to the
 * indicator, and picks a page transformer and the indicator's placement. setAdapter wraps a
 * BaseAdapter in a BaseAdapterPagerAdapter, installs it on the pager and then attaches the
 * indicator, which needs the pager to already have an adapter. Selection is read from and written
 * to the pager directly, while setScreenIsOn only toggles the indicator's autoscroll.
 */
package com.obbelio.android.view.carousel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.obbelio.androidapp.R;

/**
 * Composite view which contains single view pager and page indicator.
 */
public class CarouselView extends RelativeLayout {

    /**
     * Both children are bound once in the constructor from the inflated layout, so
     * carousel_view_content must contain the ids pager and page_indicator.
     */
    private final ViewPager pager;

    private final PageIndicator pageIndicator;

    /**
     * Wrapper around the BaseAdapter last passed to setAdapter; it is null until then, which
     * getSelectedIndex treats as having no pages.
     */
    private BaseAdapterPagerAdapter pagerAdapter;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Inflates the content layout into this view, then reads its styled attributes.
     */
    public CarouselView(final Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // inflate view
        LayoutInflater.from(context).inflate(R.layout.carousel_view_content, this);

        // get members
        pager = (ViewPager) findViewById(R.id.pager);
        // findViewById only works here because inflate has already attached the content to this
        // view.
        pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);

        // get attributes
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.CarouselView, defStyle, 0);

        // getDimension returns pixels, so the fallback 10 means 10 px at any density, and the cast
        // drops any fractional part.
        pageIndicator.setGap((int) attrArray.getDimension (R.styleable.CarouselView_indicatorGap, 10));
        pageIndicator.setIndicatorDrawableId(attrArray.getResourceId(R.styleable.CarouselView_indicatorDrawable, R.drawable.carousel_indicator_shape));
        // The default of -1 for both values keeps autoscroll off, because PageIndicator only posts
        // a scroll when the resulting resume interval is positive.
        pageIndicator.setAutoscrollIntervals(
                attrArray.getInt(R.styleable.CarouselView_autoscrollInterval, -1),
                attrArray.getInt(R.styleable.CarouselView_autoscrollResumeInterval, -1));

        // check if we need to set background for indicator
        Drawable drawable = attrArray.getDrawable(R.styleable.CarouselView_indicatorBackground);
        if (drawable != null) {
            pageIndicator.setBackgroundDrawable(drawable);
        }

        // check if we need to set background for pages
        drawable = attrArray.getDrawable(R.styleable.CarouselView_pagesBackground);
        if (drawable != null) {
            pager.setBackgroundDrawable(drawable);
        }

        boolean indicatorIsVisible = attrArray.getBoolean(R.styleable.CarouselView_indicatorVisible, true);
        // GONE rather than INVISIBLE, so a hidden indicator takes no layout space.
        pageIndicator.setVisibility(indicatorIsVisible ? VISIBLE : GONE);

        // get type of ViewPager's transformation, and apply it
        Transformation transformation = Transformation.fromXmlId(
                attrArray.getInteger(R.styleable.CarouselView_transformation, 0));
        // The default attribute value 0 maps to None, whose getPageTransformer returns null.
        pager.setPageTransformer(true, transformation.getPageTransformer());

        // get indicator's position, and apply it
        int indicatorPosition = attrArray.getInteger(R.styleable.CarouselView_indicatorPosition, 0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Value 1 places the pager above indicator_container so the two do not overlap. Any other
        // value, including the default 0, keeps the pager full size and raises the indicator in
        // z-order so the dots draw over the pages.
        if (indicatorPosition == 1) {
            // at the bottom of the pager
            params.addRule(ABOVE, R.id.indicator_container);
        } else {
            // over the pager
            pageIndicator.bringToFront();
        }
        // The params are applied in both branches; MATCH_PARENT both ways lets the pager fill
        // whatever space the rule leaves.
        pager.setLayoutParams(params);

        // recycle attribute array
        attrArray.recycle();
    }

    /**
     * Maps the integer values of the transformation attribute to page transformers; xmlId is the
     * value written in XML, so 2 selects Depth.
     */
    public enum Transformation {
        None (0),
        Zoom (1),
        Depth (2);

        private final int xmlId;

        private Transformation(int xmlId) {
            this.xmlId = xmlId;
        }

        /**
         * Builds a new transformer instance on each call; None and the default branch return null.
         */
        public ViewPager.PageTransformer getPageTransformer() {
            ViewPager.PageTransformer transformer;
            switch (this) {
                case Zoom:
                    transformer = new ZoomOutPageTransformer();
                    break;
                case Depth:
                    transformer = new DepthPageTransformer();
                    break;
                case None:
                default:
                    transformer = null;
            }
            return transformer;
        }

        /**
         * Linear search over the three constants; an id with no match returns null.
         */
        static Transformation fromXmlId(int xmlId) {
            for (Transformation t : Transformation.values()) {
                if (t.xmlId == xmlId) {
                    return t;
                }
            }
            // else
            return null;
        }
    }


    /**
     * Removes the observers of the previous wrapper before replacing it. The pager must get its
     * adapter before setViewPager, because setViewPager throws for a pager without one.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (pagerAdapter != null) {
            pagerAdapter.removeObservers();
        }
        pagerAdapter = new BaseAdapterPagerAdapter(adapter);
        pager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(pager);
    }

    public void setScreenIsOn(boolean screenIsOn)
    {
        pageIndicator.setScreenIsOn(screenIsOn);
    }

    public int getSelectedIndex() {
        // Returns -1 when no adapter is set or the adapter holds no items; otherwise it returns
        // the pager's current page.
        if ((pagerAdapter == null) || (pagerAdapter.getCount() == 0)) {
            return -1;
        } else {
            return pager.getCurrentItem();
        }
    }

    public void setSelectedIndex(final int selectedIndex) {
        pager.setCurrentItem(selectedIndex);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

}
