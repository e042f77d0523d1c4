/*
 * A long press records the row's index and dims that row; while an index is recorded, onTouchEvent
 * takes every event instead of the list's own scrolling. Each move over another row swaps the two
 * items in mItemList, refreshes the adapter and dims the new row; lifting or cancelling clears the
 * index and restores the row. setItemList must get the same list the adapter shows, and the
 * adapter must be a BaseAdapter.
 */
package com.obbelio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A list whose rows can be reordered by dragging: a long press picks a row up, moving the finger
 * over another row swaps the two in the backing list (set with setItemList, the list the
 * adapter shows), and lifting the finger drops it.
 */
public class DynamicListView<T> extends ListView {

    private ArrayList<T> mItemList;
    /**
     * INVALID_POSITION means no drag; any other value is the dragged item's index in mItemList.
     */
    private int mMobilePosition = INVALID_POSITION;
    private View mMobileView;

    public DynamicListView(Context context) {
        super(context);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // With no list set, or on rows past its end, the long press is refused, so the
                // list handles it as usual.
                if (mItemList == null || position >= mItemList.size()) return false;
                mMobilePosition = position;
                markMobileView(view);
                return true;
            }
        });
    }

    public void setItemList(ArrayList<T> itemList) {
        mItemList = itemList;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMobilePosition == INVALID_POSITION) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                // Items are swapped, not shifted: with [A,B,C,D,E], dragging C from 2 straight
                // onto row 4 gives [A,B,E,D,C] and D stays put.
                if (position != INVALID_POSITION && position != mMobilePosition && position < mItemList.size()) {
                    Collections.swap(mItemList, mMobilePosition, position);
                    mMobilePosition = position;
                    ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                    // Child indexes count from the first visible row; getChildAt returns null for
                    // a row not on screen, which markMobileView accepts.
                    markMobileView(getChildAt(position - getFirstVisiblePosition()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMobilePosition = INVALID_POSITION;
                markMobileView(null);
                return true;
            default:
                // Every other event is swallowed too, so clicks and scrolling stay off during a
                // drag.
                return true;
        }
    }

    /**
     * The row being dragged is drawn half transparent.
     */
    private void markMobileView(View view) {
        if (mMobileView != null) mMobileView.setAlpha(1f);
        mMobileView = view;
        if (mMobileView != null) mMobileView.setAlpha(0.5f);
    }
}
