/*
 * Schedules a single reloadData() on a data source at its expiry time, holding the source through
 * a weak reference so the pending task does not keep it alive. If the source has already been
 * collected, run does nothing.
 */
package com.obbelio.android.servercommunication.utils;

import com.obbelio.android.MyApplication;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DataSourceUpdater implements Runnable {

	private WeakReference<AbstractDataSource<?, ?> > reference;

	
	public DataSourceUpdater(AbstractDataSource<?, ?> source) {
		this.reference = new WeakReference< AbstractDataSource<?, ?> >(source);
	}

	public ScheduledFuture<?> schedule() {
		ScheduledFuture<?> future = null;
		AbstractDataSource<?, ?> source = reference.get();
		if (source != null && source.getExpires() > 0) {
			// The delay is the absolute expiry minus the current time; nothing is scheduled and
			// null is returned when the source is gone or has no positive expiry.
			future = MyApplication.getInstance().scheduleTask(this, source.getExpires() - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
		}
		return future;
	}
	
	@Override
	public void run() {
		AbstractDataSource<?, ?> source = reference.get();
		if (source !=null) {
			source.reloadData();
		}
				
	}

}
