/*
 * Loads one image off the UI thread, trying the disk cache before the network, and reports one
 * outcome back to ImageCacher through publishProgress. A one-element array carries the bitmap, and
 * an empty array means failure.
 */
package com.obbelio.android.imageLoader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

class ImageLoadTask extends AsyncTask<Void, Bitmap, Void> {

    private Object userData;

    private String urlPath;

    private DiskCache diskCache;


    public ImageLoadTask(String url, Object userData, DiskCache diskCache) {

        this.userData = userData;
        urlPath = url;

        this.diskCache = diskCache;
    }


    @Override
    protected Void doInBackground(Void... params) {

        if (!isCancelled()) {
            try {
                Bitmap imageFromSdCard = diskCache.getBitmap(urlPath);

                if (imageFromSdCard != null) {
                    // Delivered to onProgressUpdate on the UI thread. Returning here skips the
                    // network.
                    publishProgress(new Bitmap[]{imageFromSdCard});
                    return null;
                }

                if (!isCancelled()) {
                    URL url = new URL(urlPath);

                    InputStream in = url.openConnection().getInputStream();
                    Bitmap bmp;
                    try {
                        bmp = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    if (bmp != null) {
                        // Published before the disk write, so the caller gets the image without
                        // waiting for PNG compression.
                        publishProgress(new Bitmap[]{bmp});
                        diskCache.save(urlPath, bmp);
                        return null;
                    }
                }
            } catch (OutOfMemoryError err) {
            } catch (Exception e) {
            }
        }
        // Reached when the task is cancelled, on any caught error, and when decoding yields null.
        // Each of these reports failure.
        publishProgress(new Bitmap[]{});
        return null;
    }

    @Override
    protected void onProgressUpdate(Bitmap... values) {
        if (values != null && values.length > 0)
            ImageCacher.getInstance().handleImageLoaded(values[0], urlPath, userData);
        else
            ImageCacher.getInstance().bitmapLoadFailed(urlPath, userData);
    }
}
