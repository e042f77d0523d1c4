/*
 * Wraps a BaseAdapter as a pager adapter: each page is a new view from the adapter's getView,
 * added to the pager's container, and that view is also the key object the pager tracks. The
 * adapter's change and invalidation events are forwarded to notifyDataSetChanged, and
 * POSITION_NONE makes the pager drop and rebuild every page afterwards.
 */
package com.obbelio.android.view.carousel;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Shows the views of a list adapter as pages, one per item, and follows its changes until
 * removeObservers.
 */
public class BaseAdapterPagerAdapter extends PagerAdapter {

    private final BaseAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetChanged();
        }
    };

    public BaseAdapterPagerAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // The adapter holds the observer, and through it this object, until removeObservers is
        // called.
        adapter.registerDataSetObserver(observer);
    }

    public void removeObservers() {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A null convertView means no view is reused; each call builds a fresh page.
        View page = adapter.getView(position, null, container);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, as instantiateItem returns the view itself.
        return view == object;
    }

    /**
     * After a change every page is made again from the adapter.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
