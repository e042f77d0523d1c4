/*
 * Stores bitmaps as PNG files in a size-bounded cache under an images folder of the external cache
 * directory, keyed by a name derived from the image URL. save and getBitmap both go through
 * urlToFileName, so the same URL maps to the same entry. If opening the cache fails, mDiskLruCache
 * stays null and both methods do nothing.
 */
package com.obbelio.android.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

class DiskCache {

    /**
     * 1024 * 1024 * 50 is 52,428,800 bytes.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 50; // 50MB
    private static final String DISK_CACHE_SUBDIR = "images";

    private LruDiskCache mDiskLruCache;

    public DiskCache(Context context) {
        try {
            mDiskLruCache = LruDiskCache.open(new File(context.getExternalCacheDir(), DISK_CACHE_SUBDIR), 1, 1, DISK_CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void save(String urlPath, Bitmap bitmap) {
        String key = urlToFileName(urlPath);

        OutputStream out = null;
        try {
            // An existing entry is left as it is. Its snapshot is closed at once because only its
            // presence matters.
            LruDiskCache.Snapshot existing = mDiskLruCache != null ? mDiskLruCache.get(key) : null;
            if (existing != null) {
                existing.close();
            }
            if (mDiskLruCache != null && existing == null) {
                LruDiskCache.Editor editor = mDiskLruCache.edit(key);
                boolean committed = false;
                try {
                    out = editor.newOutputStream(0);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    // committed becomes true only after commit returns, so a throw at any earlier
                    // step reaches the close and abort in the finally block.
                    editor.commit();
                    committed = true;
                } finally {
                    if (!committed) {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (editor != null) {
                            editor.abort();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap getBitmap(String urlPath) {

        Bitmap bitmap = null;
        String key = urlToFileName(urlPath);
        LruDiskCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskLruCache != null ? mDiskLruCache.get(key) : null;
            if (snapshot != null) {
                // Only value index 0 is read, the same index that save writes.
                bitmap = BitmapFactory.decodeStream(snapshot.getInputStream(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return bitmap;
    }

    private String urlToFileName(String url) {
        url = url.replaceFirst("http.*//", "");
        url = url.replaceAll("[^\\w.-]", ""); //keep only word characters, dots and dashes

        return url;
    }
}
