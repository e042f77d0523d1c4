/*
 * Adapts a database Cursor to a RecyclerView: rows are counted, identified and bound straight from
 * the cursor, and the cursor's "_id" column supplies each item's id. A private observer registered
 * on the current cursor sets the isReady flag and refreshes the whole list whenever the cursor's
 * data changes or is invalidated. Subclasses implement only the three-argument onBindViewHolder,
 * which receives the cursor already moved to the row. swapCursor returns the previous cursor for
 * the caller to manage, while changeCursor closes it.
 */
package com.obbelio.androidapp.ui.common;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;

public abstract class RecyclerViewCursorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    protected Cursor mCursor;
    /**
     * Set true when a cursor is attached or its observer reports a change, and false after
     * invalidation or a swap to null; while false the list reports zero items.
     */
    private boolean isReady;
    private int mIdColumn = -1;
    private DataSetObserver mDataSetObserver;

    public RecyclerViewCursorAdapter(Cursor aCursor){
        mCursor = aCursor;
        if (mCursor != null) {
            mDataSetObserver = new NotifyingDataSetObserver();
            mCursor.registerDataSetObserver(mDataSetObserver);
            // getColumnIndex gives -1 when there is no "_id" column, whereas swapCursor throws in
            // that case.
            mIdColumn = mCursor.getColumnIndex("_id");
            isReady = true;
        }
    }

    @Override
    public int getItemCount() {

        if (isReady && mCursor != null){
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int aPosition) {

        if (isReady && mCursor != null){
            // A position the cursor cannot move to yields id 0.
            return mCursor.moveToPosition(aPosition) ? mCursor.getLong(mIdColumn) : 0;
        }

        return 0;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // The argument is ignored and stable ids are always turned on, since every id comes from
        // the "_id" column.
        super.setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        if (!isReady) {
            throw new IllegalStateException("Cursor is not valid");
        }

        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("Cursor could not move to position "
                    + position);
        }

        onBindViewHolder(holder, mCursor, position);
    }

    public abstract void onBindViewHolder(T holder, Cursor aCursor, int position);

    public Cursor getCursor(){
        return mCursor;
    }

    public void changeCursor(Cursor aCursor){
        Cursor oldCursor = swapCursor(aCursor);
        // Passing the current cursor again closes nothing, because swapCursor then returns null.
        if (oldCursor != null) oldCursor.close();
    }

    public Cursor swapCursor(Cursor aCursor) {
        if (aCursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        if (oldCursor != null && mDataSetObserver != null){
            oldCursor.unregisterDataSetObserver(mDataSetObserver);
        }
        mCursor = aCursor;
        if (mCursor != null) {
            if (mDataSetObserver == null){
                mDataSetObserver = new NotifyingDataSetObserver();
            }
            mCursor.registerDataSetObserver(mDataSetObserver);
            mIdColumn = aCursor.getColumnIndexOrThrow("_id");
            isReady = true;
            notifyDataSetChanged();
        } else {
            // With no cursor the column index is reset and isReady cleared, so getItemCount
            // reports 0 after the refresh.
            mIdColumn = -1;
            isReady = false;

            notifyDataSetChanged();
        }
        return oldCursor;
    }

    private final class NotifyingDataSetObserver extends DataSetObserver{

        @Override
        public void onChanged() {
            super.onChanged();
            isReady = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            isReady = false;
            notifyDataSetChanged();
        }
    }
}
