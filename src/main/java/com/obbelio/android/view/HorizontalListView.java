/*
 * A horizontally scrolling adapter view that creates only the children that fit on screen and
 * recycles removed ones through a queue handed back to the adapter's getView. Gestures and the
 * Scroller only move the target offset mNextX. computeScroll then applies the gap from mCurrentX:
 * it drops off-screen children, fills gaps on both sides, and lays children out from
 * mDisplayOffset with separatorWidth between them. Selection requests wait in setSelectionTo until
 * the next computeScroll, which rebuilds the children around the chosen position.
 */
package com.obbelio.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.obbelio.androidapp.R;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public class HorizontalListView extends AdapterView<ListAdapter> {
	private static final String KEY_SELECTION_STATE = "KEY_SELECTION_STATE";
	private static final String KEY_PARENT_STATE = "KEY_PARENT_STATE";

	private static final boolean TRACE = false;
	private static final boolean TRACE_SELECTION = false;

	private static AtomicInteger tagCounter = new AtomicInteger(1);

	String lastMessage;

	private int separatorWidth;

	/**
	 * Skips a message equal to the previous one, so a repeated event such as each touch move is
	 * logged once.
	 */
	private void log(String text) {
		if (lastMessage == null || !lastMessage.equals(text)) {
			lastMessage = text;
			Log.d(tag, text);
		}
	}

	/**
	 * positionItems reads this field on every call, so the new spacing applies the next time the
	 * children are placed.
	 */
	public void setSeparatorWidth(int separatorWidth) {
		this.separatorWidth = separatorWidth;
		requestLayout();
	}

	String tag = "HorizontialListView" + tagCounter.getAndIncrement();

	private void logSelection(String title, int newVal) {
		log("selection " + title + " li " + mLeftViewIndex + "->" + newVal);
	}

	private void logBorder(String title, int newVal) {
		log("border " + title + " ri " + mRightViewIndex + "->" + newVal);
	}

	/**
	 * mCurrentX is the offset the children are laid out for and mNextX the offset they should move
	 * to; computeScroll closes the gap.
	 */
	protected int mCurrentX;
	protected int mNextX;
	/**
	 * Screen x of the first child's left edge; it is negative while that child is partly scrolled
	 * off.
	 */
	private int mDisplayOffset = 0;
	protected Scroller mScroller;
	private GestureDetector mGesture;
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	private OnItemSelectedListener mOnItemSelected;
	private OnItemClickListener mOnItemClicked;
	private boolean mDataChanged = false;

	private Integer setSelectionTo = null;

	private int highlightedIndex = -1;

	/**
	 * With these indices the first item added on the right is position 0. The scroller and gesture
	 * detector are created once and kept across resets.
	 */
	private void initView() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;

		if (mScroller == null) {
			mScroller = new Scroller(getContext());
		}
		if (mGesture == null) {
			mGesture = new GestureDetector(getContext(), mOnGesture);
		}
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		mOnItemSelected = listener;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClicked = listener;
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		separatorWidth = typedArray.getDimensionPixelSize(R.styleable.HorizontalListView_separatorWidth, 0);
		typedArray.recycle();

		initView();
	}

	/**
	 * mLeftViewIndex is the position just before the first child, so with -1 the first visible
	 * position is 0.
	 */
	public int getFirstVisiblePosition() {
		return mLeftViewIndex + 1;
	}

	public int getLastVisiblePosition() {
		return getFirstVisiblePosition() + getChildCount() - 1;
	}

	/**
	 * onChanged leaves the refill to computeScroll, while onInvalidated drops all children and
	 * restarts at position 0.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			mDataChanged = true;
			invalidate();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
		}

	};
	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return HorizontalListView.this.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			// Only gestures more horizontal than vertical are handled. A zero velocityY with a
			// nonzero velocityX gives an infinite ratio and counts as horizontal, while two zero
			// velocities give NaN and are rejected.
			if (Math.abs(velocityX / velocityY) > 1) {
				return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
			} else
				return false;

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			if (Math.abs(distanceX / distanceY) > 1) {
				setNextX(mNextX + (int) distanceX);
				invalidate();
				return true;
			} else
				return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// The tapped child's adapter position is the first visible position plus the child's
			// index, for example 5 + 2 = 7.
			Rect viewRect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);

				int left = child.getLeft();
				int right = child.getRight();
				int top = child.getTop();
				int bottom = child.getBottom();
				viewRect.set(left, top, right, bottom);
				if (viewRect.contains((int) e.getX(), (int) e.getY())) {
					int position = getFirstVisiblePosition() + i;

					if (mOnItemClicked != null) {
						mOnItemClicked.onItemClick(HorizontalListView.this, child, position, mAdapter.getItemId(position));
					}

					if (mOnItemSelected != null) {
						mOnItemSelected.onItemSelected(HorizontalListView.this, child, position, mAdapter.getItemId(position));
					}
					break;
				}

			}

			return true;
		}
	};

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	@ViewDebug.CapturedViewProperty
	public int getSelectedItemPosition() {
		return this.isInTouchMode() ? -1 : highlightedIndex;
	}

	@Override
	public View getSelectedView() {
		return highlightedIndex != -1 ? getChildAt(highlightedIndex - getFirstVisiblePosition()) : null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The new adapter is registered right away, so it must not be null.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mDataObserver);
		reset();
	}

	private void reset() {
		initView();
		removeAllViewsInLayout();
		invalidate();
	}

	@Override
	public void setSelection(int position) {
		// Only records the request and posts a redraw, and computeScroll applies it during
		// drawing. An empty adapter ignores the request.
		if (mAdapter != null) {
			if (mAdapter.getCount() == 0) {
				return;
			}

			setSelectionTo = Integer.valueOf(position);

			postInvalidate();
		}
	}

	/**
	 * Rebuilds the children so that position is the first item, or near the list end so that the
	 * last items fill the width.
	 */
	private void _setSelection(int position) {
		if (mAdapter != null) {

			mScroller.forceFinished(true);
			position = Math.max(0, Math.min(mAdapter.getCount() - 1, position));

			// init left index
			mLeftViewIndex = position - 1;
			mRightViewIndex = position;

			View child;
			while ((child = getChildAt(0)) != null) {
				mRemovedViewQueue.offer(child);
				removeViewInLayout(child);
			}

			int w = getWidth();
			int childW = 0;
			// Adds items to the right from position until their widths reach the view width or the
			// adapter runs out.
			while (childW < w && mRightViewIndex < mAdapter.getCount()) {
				child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
				addAndMeasureChild(child, getChildCount());
				childW += child.getMeasuredWidth();
				mRightViewIndex++;
			}
			// Too few items lie to the right, so earlier items are prepended at index 0 until the
			// width is covered.
			if (childW < w) {
				while (childW < w && mLeftViewIndex >= 0) {
					child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
					addAndMeasureChild(child, 0);
					childW += child.getMeasuredWidth();
					mLeftViewIndex--;
				}
				if (childW < w) {
					mNextX = 0;
					mCurrentX = 0;
					mDisplayOffset = 0;
				} else {
					// Estimates the total content width from the average child width. For example,
					// 3 children 900 px wide with 10 items give 3000 px; with w = 800 the offset
					// is 2200 and the first child starts at -100.
					int childTotalW = childW / getChildCount() * mAdapter.getCount();
					mCurrentX = childTotalW - w;
					mNextX = mCurrentX;
					mDisplayOffset = w - childW;
				}
			} else {
				mDisplayOffset = 0;

				// The offset estimate is the average child width times the position, for example
				// 200 × 5 = 1000.
				mCurrentX = childW / getChildCount() * position;
				mNextX = mCurrentX;
			}
			positionItems(0);
			invalidate();
		}
	}

	/**
	 * Children without layout params fill the parent. A positive fixed size is measured exactly;
	 * otherwise the child may take up to this view's width or height.
	 */
	private void addAndMeasureChild(final View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}

		addViewInLayout(child, viewPos, params, true);
		int wms;
		if (params.width > 0) {
			wms = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
		} else {
			wms = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		}
		child.measure(wms, params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(
				getHeight(), MeasureSpec.AT_MOST));
	}

	/**
	 * Exclusive bounds: the position just before the first child and the position just after the
	 * last child.
	 */
	private int mLeftViewIndex = -1;
	private int mRightViewIndex = 0;

	protected ListAdapter mAdapter;

	@Override
	public void computeScroll() {
		if (mAdapter == null)
			return;

		if (setSelectionTo != null) {

			int position = setSelectionTo.intValue();
			setSelectionTo = null;
			position = Math.max(0, Math.min(mAdapter.getCount() - 1, position));
			_setSelection(position);
			// The rebuild already read the current data, so any pending data change is dropped.
			mDataChanged = false;
			highlightedIndex = position;
		} else {

			if (mDataChanged) {
				mDataChanged = false;

				// If the data shrank so the last shown position no longer exists, the list is
				// rebuilt to end at the new last item.
				boolean updateOffsetAfterDataChange = getLastVisiblePosition() >= mAdapter.getCount();
				if (updateOffsetAfterDataChange) {
					mScroller.forceFinished(true);
					_setSelection(mAdapter.getCount() - 1);
					return;
				}

				refreshItems();
			}

			if (getChildCount() > 0) {
				// make shure we are on propper view...
				int realX = getFirstVisiblePosition() * (getChildAt(0).getMeasuredWidth() + separatorWidth) - mDisplayOffset;
				int realOffset = realX - mCurrentX;
				if (realOffset != 0) {
					mCurrentX += realOffset;
					mNextX += realOffset;
				}

			}

			// While a fling or scrollTo animation runs, the target follows the scroller, another
			// frame is posted and the highlight is cleared.
			if (mScroller.computeScrollOffset()) {
				int scrollx = mScroller.getCurrX();
				setNextX(scrollx);

				postInvalidate();
				highlightedIndex = -1;
			}

			// A positive dx moves children right toward earlier items; a negative dx moves them
			// left.
			int dx = mCurrentX - mNextX;

			// Removal comes first so fillList can reuse the recycled views, and positionItems adds
			// dx only after both steps have adjusted mDisplayOffset.
			removeNonVisibleItems(dx);
			fillList(dx);
			positionItems(dx);

			mCurrentX = mNextX;
		}
	}

	/**
	 * Removes every child from the right, which rewinds mRightViewIndex to just after
	 * mLeftViewIndex, then refills so each position gets a fresh view.
	 */
	protected void refreshItems() {

		View child;
		while ((child = getChildAt(getChildCount() - 1)) != null) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
		}

		fillListRight(mDisplayOffset, 0);
		positionItems(0);
	}

	/**
	 * Clamps the target to the range 0 to getMaxX() and stops any animation that reaches either
	 * end.
	 */
	private void setNextX(int nextX) {
		if (nextX < 0) {
			nextX = 0;
			mScroller.forceFinished(true);
		}
		if (nextX > getMaxX()) {
			nextX = getMaxX();
			mScroller.forceFinished(true);
		}
		mNextX = nextX;
	}

	/**
	 * A limit exists only once the last item is a child: the offset plus how far its right edge
	 * passes the view's edge, never below 0. For example, 1000 + 1100 - 800 = 1300.
	 */
	private int getMaxX() {
		if (mRightViewIndex >= mAdapter.getCount()) {
			View view = getChildAt(getChildCount() - 1);
			if (view != null) {
				int rx = mCurrentX + view.getRight() - getWidth();
				if (rx > 0)
					return rx;
				else
					return 0;
			}
		}

		return Integer.MAX_VALUE;

	}

	private void fillList(final int dx) {
		int edge = mDisplayOffset;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}

		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}

		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		int count = 0;
		// dx is added so each edge is tested where it will be after positionItems shifts it.
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {

			View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			count++;
			addAndMeasureChild(child, -1);
			rightEdge += (child.getMeasuredWidth());
			mRightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		int count = 0;
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {

			View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			count++;
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			// Prepending moves the offset left by the new width plus the separator, so existing
			// children keep their screen position.
			mDisplayOffset -= child.getMeasuredWidth() + separatorWidth;
		}
	}

	private void removeNonVisibleItems(final int dx) {
		int countLeft = 0;

		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			countLeft++;
			// The next child becomes first at the same screen x, so the offset grows by the
			// removed width plus the separator.
			mDisplayOffset += child.getMeasuredWidth() + separatorWidth;
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}

		int countRight = 0;

		child = getChildAt(getChildCount() - 1);
		// Removing trailing children needs no offset change, because layout runs from the left.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			countRight++;
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth + separatorWidth;
			}
		}
	}

	/**
	 * Animates from the current target to x; computeScroll then feeds the scroller's positions
	 * through setNextX, which clamps them.
	 */
	public void scrollTo(int x) {
		mScroller.startScroll(mNextX, 0, x - mNextX, 0);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = mGesture.onTouchEvent(ev);
		log("onTouchEvent <=" + handled);
		return handled;

	}

	/**
	 * Velocity is negated because a leftward fling has a negative velocityX and must raise the
	 * offset.
	 */
	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, getMaxX(), 0, 0);
		invalidate();

		return true;
	}

	/**
	 * Returning true claims the gesture so later scroll and fling events arrive, and a touch also
	 * halts a running fling.
	 */
	protected boolean onDown(MotionEvent e) {
		log("onDown");

		mScroller.forceFinished(true);
		return true;
	}

	/**
	 * Saves only the first visible position, which restore passes to setSelection so that item
	 * leads the list again.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_PARENT_STATE, super.onSaveInstanceState());
		bundle.putInt(KEY_SELECTION_STATE, getFirstVisiblePosition());
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			this.setSelection(bundle.getInt(KEY_SELECTION_STATE, 0));
			state = bundle.getParcelable(KEY_PARENT_STATE);
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		log("============================");
		log("onConfigurationChanged selected index " + getFirstVisiblePosition());
		// Re-applies the current first visible position so the children are rebuilt for the new
		// width.
		this.setSelection(getFirstVisiblePosition());
	}

}
