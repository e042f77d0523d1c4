/*
 * Serves bitmaps from a memory LRU cache and loads missing ones in the background, first from a
 * disk cache and then from the network, merging requests made at the same time for the same image.
 * loadBitmap registers a listener under the image's file name and starts one ImageLoadTask per
 * name. Later callers for that name only join its listener list. The task reports back through
 * handleImageLoaded or bitmapLoadFailed, which store the result, then notify and clear the waiting
 * listeners. The mutex guards imagesCurrentlyLoading.
 */
package com.obbelio.android.imageLoader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.obbelio.android.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageCacher {

    public interface ImageCacherListener {
        void handleImageLoadFailed(Object userData);

        void handleImageLoaded(Bitmap bitmap, Object userData);
    }

    private static ImageCacher instance = null;
    private LruCache<String, Bitmap> images;
    private DiskCache sdCache;
    /**
     * Waiting listeners, keyed by the text after the last slash of the URL. A key is present only
     * while its load is pending, so URLs ending in the same file name share one load and one
     * memory entry.
     */
    private HashMap<String, List<ImageCacherListener>> imagesCurrentlyLoading;
    private Object mutex = new Object();
    /**
     * At most five image loads run at once, on low-priority threads named with a rising counter.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5, new ThreadFactory() {

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {

            Thread t = new Thread(r, "Image loader thread #" + threadNumber.getAndIncrement());
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        }
    });

    protected ImageCacher() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // A quarter of the maximum heap, in kilobytes: a 256 MB heap gives 262144 KB and so a
        // 65536 KB cache.
        final int cacheSize = maxMemory / 4;

        images = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return (int) (getSizeInBytes(bitmap) / 1024);
            }
        };

        sdCache = new DiskCache(MyApplication.getContext());

        imagesCurrentlyLoading = new HashMap<String, List<ImageCacherListener>>();
    }

    /**
     * Returns singleton class instance
     */
    public static ImageCacher getInstance() {
        if (instance == null) {
            instance = new ImageCacher();

        }
        return instance;
    }

    public Bitmap getBitmap(String url) {
        String fileName = lastPathComponent(url);
        // Checks memory only. It never touches disk or network and returns null on a miss.
        return images.get(fileName);


    }

    public AsyncTask<?, ?, ?> loadBitmap(String url, ImageCacherListener listener, Object userData, boolean keepInRam) {
        String fileName = lastPathComponent(url);
        try {
            synchronized (mutex) {
                List<ImageCacherListener> listeners = imagesCurrentlyLoading.get(fileName);
                // A load for this file name is already pending. This listener will get that load's
                // result, and no task is returned.
                if (listeners != null) {
                    listeners.add(listener);
                    return null;
                } else {
                    listeners = new ArrayList<ImageCacherListener>();
                    listeners.add(listener);
                    imagesCurrentlyLoading.put(fileName, listeners);
                }
            }

            final ImageLoadTask imgLoader = new ImageLoadTask(url, userData, sdCache);

            MyApplication app = MyApplication.getInstance();
            if (app != null) {
                // The task is started on the UI thread. From Honeycomb on it runs on the shared
                // five-thread pool; before that, plain execute is used.
                app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            imgLoader.executeOnExecutor(executorService);
                        } else {
                            imgLoader.execute();
                        }
                    }
                });

            }
            return imgLoader;
        } catch (Exception ex) {
            // Dropping the pending entry lets a later call for the same name start a new load.
            listener.handleImageLoadFailed(userData);
            imagesCurrentlyLoading.remove(fileName);
            ex.printStackTrace();
        }

        return null;
    }

    private String lastPathComponent(String url) {

        // With no slash, lastIndexOf gives -1 and the whole URL is kept. "a/b/c.png" gives
        // "c.png".
        int fileNameStartPos = url.lastIndexOf("/") + 1;
        return url.substring(fileNameStartPos);
    }

    @SuppressLint("NewApi")
    private static long getSizeInBytes(Bitmap bitmap) {
        // Before API 13, the size is rowBytes times height. A 100 by 100 ARGB_8888 bitmap gives
        // 400 * 100 = 40,000 bytes, which counts as 39 KB in the cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR2
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public void setBitmap(ImageView imageView, String url, ImageCacherListener listener, Object userData) {

        Bitmap bmp = getBitmap(url);
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        } else {
            // Clears the old image so a reused view shows nothing stale. This method does not set
            // the loaded bitmap; the listener must do that.
            imageView.setImageDrawable(null);
            loadBitmap(url, listener, userData, true);
        }
    }

    public void handleImageLoaded(Bitmap bitmap, String url, Object userData) {
        String fileName = lastPathComponent(url);
        // Cached before the listeners run, so a listener that calls getBitmap already finds it.
        images.put(fileName, bitmap);
        synchronized (mutex) {
            List<ImageCacherListener> listeners = imagesCurrentlyLoading.remove(fileName);
            // Every waiting listener gets the userData of the call that started the task, not the
            // userData it passed.
            for (ImageCacherListener listener : listeners) {
                listener.handleImageLoaded(bitmap, userData);
            }
        }
    }

    public void bitmapLoadFailed(String url, Object userData) {
        String fileName = lastPathComponent(url);
        synchronized (mutex) {
            List<ImageCacherListener> listeners = imagesCurrentlyLoading.remove(fileName);
            for (ImageCacherListener listener : listeners) {
                listener.handleImageLoadFailed(userData);
            }
        }
    }
}
