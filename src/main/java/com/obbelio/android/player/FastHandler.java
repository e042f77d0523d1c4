/*
 * Runs messages and runnables on the thread whose looper the inner handler was bound to, and calls
 * them directly instead of queuing them when the caller is already on that thread. Subclasses
 * override handleMessage(int, int, int, Object). The inner handler keeps only a weak reference, so
 * queued messages are dropped once the FastHandler has been collected.
 */
package com.obbelio.android.player;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class FastHandler {

	private Handler handler;

	public FastHandler() {
		// Binds to the constructing thread's looper, so it must be created on a thread that has
		// one.
		handler = new InternalHandler(this);
	}

	public void post(Runnable runnable) {
		if(isSameThread()) {
			runnable.run();
		} else {
			handler.post(runnable);
		}
	}
	
	public void sendEmptyMessage(int what) {
		sendMessage(what, 0, 0, null);
	}
	
	public void sendMessage(int what, int arg1, int arg2, Object obj) {
		if(isSameThread()) {
			handleMessage(what, arg1, arg2, obj);
		} else {
			handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
		}
	}
	
	private boolean isSameThread() {
		return Thread.currentThread() == handler.getLooper().getThread();
	}

	protected void handleMessage(int what, int arg1, int arg2, Object obj) {
		// empty default implementation
	}

	/**
	 * The delayed variants and removeMessages always go through the queue, even when called on the
	 * handler's thread.
	 */
	public void postDelayed(Runnable r, int delayMillis) {
		handler.postDelayed(r, delayMillis);
	}

	public void sendEmptyMessageDelayed(int what, long delayMillis) {
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public void removeMessages(int msg) {
		handler.removeMessages(msg);
	}
	
	private static class InternalHandler extends Handler {

		private final WeakReference<FastHandler> reference;

		public InternalHandler(FastHandler handler) {
			reference = new WeakReference<FastHandler>(handler);
		}

		@Override
		public void handleMessage(Message msg) {
			FastHandler h = reference.get();
			if (h != null) {
				h.handleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
			}
		}
	}

}
