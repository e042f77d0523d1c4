/*
 * Starts an AsyncTask on the UI thread, using the shared thread pool on Honeycomb and later so
 * that tasks can run at the same time. It does nothing when there is no application instance.
 */
package com.obbelio.android;

import android.os.AsyncTask;
import android.os.Build;

public class AsyncTaskUtils {

	private AsyncTaskUtils() {
	}

	public static <T> void executeInParallel(final AsyncTask<T, ?, ?> asyncTask, final T... parameters) {
		MyApplication app = MyApplication.getInstance();
		if (app != null) {
			app.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);
					} else {
						asyncTask.execute(parameters);
					}
				}
			});
		}
	}
}
