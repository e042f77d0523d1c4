/*
 * Pages items in lazily: get(index) asks the subclass to load the whole page holding that index
 * and returns null until onItemsLoaded puts the page into a sparse array keyed by absolute index.
 * Listeners hear when the first load starts and ends and whenever data changes. loadingPages
 * blocks duplicate requests for a page still in flight, and onItemsLoadFailed frees the pages
 * again. After the first load, a positive expiry schedules a DataSourceUpdater that calls
 * reloadData, which drops everything so that the next size() or get() starts over from page 0.
 */
package com.obbelio.android.servercommunication.utils;

import android.os.Parcel;
import android.util.Log;
import android.util.SparseArray;

import com.obbelio.android.Session;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public abstract class AbstractDataSource<C, I> {

	private static final String TAG = "AbstractDataSource";
	
	
	public interface DataSourceListener <C , I> {
		void onFirstLoadStarted(AbstractDataSource<C, I> source);
		void onFirstLoadEnded(AbstractDataSource<C, I> source);
		void onDataSourceChanged(AbstractDataSource<C, I> source);
	}

	
	protected ArrayList<DataSourceListener<C, I>> listeners = new ArrayList<DataSourceListener<C, I>>();

	/**
	 * The refresh scheduled after the last first load; it is cancelled before a new one replaces
	 * it.
	 */
	protected ScheduledFuture<?> pendingRefreshTask;
	/**
	 * An absolute time in milliseconds, since DataSourceUpdater subtracts the current time from
	 * it.
	 */
	protected long expires;
	/**
	 * Page numbers (index / pageSize) whose load has been requested but not yet answered.
	 */
	private HashSet<Integer> loadingPages;
	/**
	 * null means no page has loaded yet.
	 */
	private SparseArray<I> items;
	/**
	 * -1 means the total is still unknown.
	 */
	protected int listSize;
	private C criteria;
	private int pageSize;
	
	
	public AbstractDataSource(C criteria, int pageSize) {
		this.criteria = criteria;
		this.listSize = -1;	
		this.loadingPages = new HashSet<Integer>();
		this.pageSize = pageSize;

	}
	
	public void setCriteria(C criteria) {
		this.criteria = criteria;
	}

	public C getCriteria() {
		return criteria;
	}

	
	public void addListener(DataSourceListener<C, I> listener) {
		if (listener != null) {

			listeners.add(listener);
		}		
	}
	
	public void removeListener(DataSourceListener<C, I> listener) {
		listeners.remove(listener);
	}
	
	public void removeAllListeners() {
		listeners.clear();
	}
	

	public void reloadData() {
		// Listeners are only told of the change when criteria are set; their next size() call then
		// reloads page 0.
		loadingPages.clear();
		if (items != null)
			items = null;
		listSize = -1;
		if (getCriteria() != null && listeners!=null && listeners.size()>0) {		
			for (DataSourceListener<C, I> listener : listeners) {
				listener.onDataSourceChanged(this);
			}
		}

	}
	
	protected abstract void loadItems(int startIndex, int itemsNumber);

	/**
	 * Returns 0 until page 0 has arrived, asking for it on the way. With no initialized session,
	 * or with null criteria, nothing is loaded; null criteria, like a loaded empty list, fires
	 * started and ended together on every call so that listeners stop waiting.
	 */
	public int size() {
		int rc = 0;
		if(Session.getInstance().isInitialized()) {

			if (getCriteria() == null) {		
				for (DataSourceListener<C, I> listener : listeners) {
					listener.onFirstLoadStarted(this);
					listener.onFirstLoadEnded(this);
				}
			} else {		
				if (items != null) {
					if (listSize == 0) {
						for (DataSourceListener<C, I> listener : listeners) {
							listener.onFirstLoadStarted(this);
							listener.onFirstLoadEnded(this);
						}
					}
					rc = listSize;
				} 
				else {
					// get(0) marks page 0 as loading, so onFirstLoadStarted fires only once per
					// pending first request.
					if (!loadingPages.contains(0)) {
						if(listeners!=null && listeners.size()>0) {
							for (DataSourceListener<C, I> listener : listeners) {
								listener.onFirstLoadStarted(this);
							}					
						}
					}
					get(0);
				}
			}
		}
		return rc;
	}

	private int optimizeRequestStartIndex( int startIndex) {
		// Integer division already drops the remainder, so this rounds down to the page start:
		// with pageSize 20, index 47 gives 40. pageSize must not be 0.
		return (int)(pageSize * Math.floor(startIndex / pageSize));
	}


	public I get(int index) {
		I returnObj = null;
		
		
		// Once any page is loaded, indexes at or past listSize return null without starting a
		// load.
		if (items != null && index >=listSize) {
			returnObj = null;
		} else {
			if (items != null)
				returnObj = items.get(index);

			
			if (returnObj == null) {				
				// Example: index 47 with pageSize 20 is page 2, which loads items 40 to 59.
				int i = index/pageSize;
				if (!loadingPages.contains(i)) {

					Integer optimizedIndex = optimizeRequestStartIndex(index);
					loadItems(optimizedIndex, pageSize);
					loadingPages.add(i);
				}
			}
		}
		
		return returnObj;
	}

	
	protected void onItemsLoaded(List<I> list, int startIndex, int listSize, long expires) {
		// A negative count from the loader means the total is unknown, so the previous value is
		// kept.
		if (listSize >= 0) {
			this.listSize = listSize;
		}

		int i = startIndex/pageSize;			
		loadingPages.remove(i);
		
		// A short page at the end shrinks the total: with pageSize 20 and listSize 50, a page at
		// 40 returning 5 items sets listSize to 45.
		if (startIndex + pageSize >= this.listSize && startIndex + list.size() < this.listSize) {
			this.listSize = startIndex + list.size();
		}
		
		if (items != null) {
			for (int index = startIndex; index < startIndex + list.size(); index ++) {
				items.put(index, list.get(index - startIndex));
			}
			
			if(listeners!=null && listeners.size()>0) {		
				for (DataSourceListener<C, I> listener : listeners) {
					listener.onDataSourceChanged(this);
				}
			}

		} else {
			
			// Only the first loaded page creates the array, ends the first load for listeners and
			// schedules the refresh; later pages only signal a change.
			items = new SparseArray<I>();
			for (int index = startIndex; index < startIndex + list.size(); index ++) {
				items.put(index, list.get(index - startIndex));
			}				
			
			if(listeners!=null && listeners.size()>0) {		
				for (DataSourceListener<C, I> listener : listeners) {
					listener.onFirstLoadEnded(this);
					listener.onDataSourceChanged(this);
				}
			}
			
			if (pendingRefreshTask != null) {
				// Cancelling the old task keeps at most one refresh pending.
				pendingRefreshTask.cancel(true);
			}
			
			if (expires > 0) {
				pendingRefreshTask = new DataSourceUpdater(this).schedule();
			}
		}		
	}

	/**
	 * A failed load frees its pages, so a later get() requests them again, and ends a first load
	 * for the listeners.
	 */
	protected void onItemsLoadFailed() {
		loadingPages.clear();
		if (items == null && listeners!=null && listeners.size()>0) {
			for (DataSourceListener<C, I> listener : listeners) {
				listener.onFirstLoadEnded(this);
			}
		}
	}

	public List<I> toList() {
		ArrayList<I> list = new ArrayList<I>();
		// Stops at the first item not yet loaded, which also starts its load, so the list may come
		// back shorter than listSize; get() runs twice for each item.
		for (int index = 0; index < listSize && get(index)!=null ; index++) {
		
			list.add(get(index));
		}
		return list;
	}

	public int getPageSize() {
		return pageSize;
	}

	public long getExpires() {
		return expires;
	}
	
	/**
	 * Writes the items (null if none are loaded), then listSize, then pageSize; readItems must
	 * read them in that same order. Criteria, listeners and loading pages are not written.
	 */
	protected void writeItems(Parcel dest) {
		long time = System.currentTimeMillis();
		Log.d(TAG, "== writeItems start ==");
		SparseArray<Object> arr = null;
		if (items != null) {
			arr = new SparseArray<Object>();
			for (int i =0; i < items.size(); i++) {
				arr.put(items.keyAt(i), items.get(items.keyAt(i)));
			}
		}
		dest.writeSparseArray(arr);
		dest.writeInt(listSize);
		dest.writeInt(pageSize);
		Log.d(TAG, "== writeItems ends in " + (System.currentTimeMillis() - time) + " ==");
	}
	
	@SuppressWarnings("unchecked")
	protected void readItems(Parcel in) {
		long time = System.currentTimeMillis();
		Log.d(TAG, "== readItems start ==");
		// The concrete subclass's class loader is used to rebuild the items.
		SparseArray<Object> arr = in.readSparseArray(this.getClass().getClassLoader());
		if (arr != null) {
			items = new SparseArray<I>();
			for (int i =0; i < arr.size(); i++) {
				items.put(arr.keyAt(i), (I) arr.get(arr.keyAt(i)));
			}
		}
		listSize = in.readInt();
		pageSize = in.readInt();
		Log.d(TAG, "== readItems ends in " + (System.currentTimeMillis() - time) + " ==");		
	}

}
