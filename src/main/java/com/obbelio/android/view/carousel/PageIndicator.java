/*
 * Shows one ImageView per page of the attached pager, marks the current page's view as selected
 * and drives timed autoscrolling. setViewPager makes this view the pager's page-change listener
 * and a data-set observer on its adapter. Adapter changes and page selections therefore both go
 * through updateSelectedPage, which first resizes the child list to the page count. Autoscroll is
 * a self-reposting MSG_AUTOSCROLL on AutoscrollHandler: after the autoscrollResume delay it moves
 * one page on, then reschedules itself every autoscrollInterval. Dragging, detaching and
 * setScreenIsOn(false) remove the pending message, while the end of a drag and setScreenIsOn(true)
 * post it again.
 */
package com.obbelio.android.view.carousel;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbelio.androidapp.R;

import java.lang.ref.WeakReference;

public class PageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
    private int gap;
	private int selectorBcg;
    private int autoscrollResume;
    private int autoscrollInterval;

    /**
     * The previous scroll state, kept so onPageScrollStateChanged can tell when a drag has just
     * ended.
     */
    int lastState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * Passed as the second argument of setCurrentItem on each autoscroll step.
     */
    private static final int SCROLL_TO_NEXT_SPEED = 1000;

    // lower bound for autoscroll intervals which are set to a non-negative value
    private static final int MINIMAL_AUTOSCROLL_INTERVAL = 500;

    // message for scrolling
    private static final int MSG_AUTOSCROLL = 1;

    // handlers for the autoscrolling
    private static class AutoscrollHandler extends Handler {

        // weak reference to not prevent this object from being garbage collected
        private WeakReference<PageIndicator> reference;

        public AutoscrollHandler(PageIndicator pageIndicator) {
            reference = new WeakReference<PageIndicator>(pageIndicator);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the indicator has been garbage collected, the message is dropped and no new one
            // is posted, which ends the loop.
            PageIndicator pageIndicator = reference.get();
            if (pageIndicator != null) {
                switch (msg.what) {
                case MSG_AUTOSCROLL:
                    pageIndicator.scrollToNext();
                    // The message reschedules itself, so one message keeps autoscroll running
                    // until clearMessages removes it.
                    sendEmptyMessageDelayed(MSG_AUTOSCROLL, pageIndicator.autoscrollInterval);
                    break;
                }
            }
        }

        public void clearMessages() {
            removeMessages(MSG_AUTOSCROLL);
        }

        public void postResumeMessage() {
            // Clearing first leaves at most one pending MSG_AUTOSCROLL; a resume interval of zero
            // or less posts nothing, which is how autoscroll stays off.
            clearMessages();
            PageIndicator pageIndicator = reference.get();
            if (pageIndicator != null && pageIndicator.autoscrollResume > 0) {
                sendEmptyMessageDelayed(MSG_AUTOSCROLL, pageIndicator.autoscrollResume);
            }
        }
    }

	/**
	 * Any adapter change rebuilds the dots, because the page count may have changed.
	 */
	private DataSetObserver dataSetObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			updateSelectedPage();
		}

		@Override
		public void onInvalidated() {
			updateSelectedPage();
		}
	};

	public PageIndicator(Context context) {
		this(context, null);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    /**
     * Field initialisers run after super() but before the constructor body, so the handler already
     * exists when the constructor calls setAutoscrollIntervals. The no-argument Handler
     * constructor binds it to the looper of the thread that creates this view.
     */
    private AutoscrollHandler handler = new AutoscrollHandler(this);

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
		// defStyle goes only to obtainStyledAttributes, not to super. In the layout editor the
		// attributes are skipped, so gap, drawable and both intervals keep their zero defaults.
		super(context, attrs);
		if (!isInEditMode()) {
            TypedArray attrArray =
					context.obtainStyledAttributes(attrs, R.styleable.PageIndicator, defStyle, 0);

            gap = (int) attrArray.getDimension(R.styleable.PageIndicator_indicatorGap, 10);
            selectorBcg =
					attrArray.getResourceId(R.styleable.PageIndicator_indicatorDrawable,
							R.drawable.carousel_indicator_shape);
            setAutoscrollIntervals(
                    attrArray.getInt(R.styleable.PageIndicator_autoscrollInterval, -1),
                    attrArray.getInt(R.styleable.PageIndicator_autoscrollResumeInterval, -1));
			attrArray.recycle();
		}
	}

    public void setAutoscrollIntervals(int interval, int resumeInterval) {
        // Pending scrolls are cleared before the intervals change, so the old schedule cannot
        // fire.
        handler.clearMessages();
        // A non-negative value is raised to at least 500 ms, and a negative value takes the other
        // argument as given. For example, (3000, -1) gives an interval of 3000 and a resume of
        // 3000, (2000, 200) gives 2000 and 500, and (-1, -1) gives -1 and -1, so postResumeMessage
        // posts nothing.
        autoscrollInterval = interval >= 0 ? Math.max(interval, MINIMAL_AUTOSCROLL_INTERVAL) : resumeInterval;
        autoscrollResume = resumeInterval >= 0 ? Math.max(resumeInterval, MINIMAL_AUTOSCROLL_INTERVAL) : interval;
        handler.postResumeMessage();
    }

	public void setViewPager(ViewPager viewPager) {
		// Passing the same pager again does nothing. A different pager first detaches this
		// listener and observer from the old one.
		if (this.viewPager != viewPager) {
			if (this.viewPager != null) {
				this.viewPager.setOnPageChangeListener(null);
				this.viewPager.getAdapter().unregisterDataSetObserver(dataSetObserver);
			}
			// The new pager must already have an adapter, because the observer is registered on it
			// and the page count comes from it.
			if (viewPager.getAdapter() == null) {
				throw new IllegalStateException("ViewPager does not have adapter instance.");
			}

			this.viewPager = viewPager;
			this.viewPager.setOnPageChangeListener(this);
			this.viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
			updateSelectedPage();
			invalidate();
		}
	}

	/**
	 * Existing dots keep their margins; the new gap only applies to dots that fillWithViews
	 * creates later.
	 */
	public void setGap (int gap) {
		this.gap = gap;
		if (viewPager != null) {
			updateSelectedPage();
		}
	}

	/**
	 * Existing dots keep their background; only dots created later by createPageIndicator use the
	 * new drawable.
	 */
	public void setIndicatorDrawableId (int drawableId) {
		selectorBcg = drawableId;
		if (viewPager != null) {
			updateSelectedPage();
		}
	}

	/**
	 * Adds or removes dots at the end until the child count matches the adapter's page count, so
	 * existing dots keep their index.
	 */
	private void fillWithViews() {
		int count = viewPager.getAdapter().getCount();

		while (getChildCount() > count) {
			removeViewAt(getChildCount() - 1);
		}

		while (getChildCount() < count) {
			LayoutParams params =
					new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			// Splits the horizontal gap between the two sides and gives the extra pixel of an odd
			// gap to the right: a gap of 5 gives 2 on the left and 3 on the right. Top and bottom
			// each get the full gap.
			params.setMargins(gap / 2, gap, (1 + gap) / 2, gap);

			addView(createPageIndicator(), params);
		}
	}

	private void updateSelectedPage() {
		fillWithViews();
		int selectedPageIndex = viewPager.getCurrentItem();

		// Only the dot at the pager's current index is selected; if that index is past the last
		// dot, none is.
		for (int i = 0; i < getChildCount(); ++i) {
			View view = getChildAt(i);
			view.setSelected(i == selectedPageIndex);
		}
	}

	private View createPageIndicator() {
		ImageView imageView = new ImageView(getContext());
		// The tag is the index the view will have once added, because the child count is read
		// before addView.
		imageView.setTag(getChildCount());
		imageView.setBackgroundResource(selectorBcg);
		return imageView;
	}

	@Override
	public void onPageSelected(int position) {
		updateSelectedPage();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
        // The drag-end check runs before the new state is stored, so a move from DRAGGING to any
        // other state restarts the resume delay.
        if (lastState == ViewPager.SCROLL_STATE_DRAGGING) {
            // dragging is over, resume autoscrolling
            handler.postResumeMessage();
        }
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // pause any autoscrolling
            handler.clearMessages();
        }

        lastState = state;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float posX = event.getX();
			int closestIndex = -1;
			float minDif = Float.POSITIVE_INFINITY;
			// Finds the child whose horizontal center is nearest the touch, and the strict
			// comparison sends ties to the lower index. With dot centers at 10 and 40, a touch at
			// x 30 is 20 from the first and 10 from the second, so page 1 is chosen.
			for (int i = 0; i < getChildCount(); ++i) {
				View child = getChildAt(i);
				float dif = Math.abs(posX - (child.getX() + child.getWidth() / 2));
				if (minDif > dif) {
					minDif = dif;
					closestIndex = i;
				}
			}

			// closestIndex stays -1 only when there are no children.
			if (closestIndex >= 0) {
				viewPager.setCurrentItem(closestIndex, true);
			}
		}

		return super.onTouchEvent(event);
	}

    private void scrollToNext() {
        // Without a pager the count is 0, so an autoscroll message that fires before setViewPager
        // does nothing.
        int pageCount = (viewPager != null) ? viewPager.getAdapter().getCount() : 0;
        if (pageCount > 0) {
            // Wraps to the first page after the last: with 3 pages and the current page 2, (2 + 1)
            // % 3 gives 0.
            int nextPageIndex = (viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount();
            viewPager.setCurrentItem(nextPageIndex, SCROLL_TO_NEXT_SPEED);
        }
	}

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending scroll so the handler stops rescheduling for a detached view.
        handler.clearMessages();
        super.onDetachedFromWindow();
    }

    public void setScreenIsOn(boolean screenIsOn)
    {
        if(screenIsOn)
            handler.postResumeMessage();
        else
            handler.clearMessages();
    }
}
