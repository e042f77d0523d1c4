package com.obbelio.android.imageLoader;

import com.jakewharton.disklrucache.DiskLruCache;
import com.obbelio.android.servercommunication.parsers.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A size-bounded disk cache that drops the least recently used entries, on DiskLruCache: entries
 * are read as snapshots and written through editors. A key may be any file name (DiskCache's keys
 * keep case and dots); DiskLruCache takes [a-z0-9_-]{1,64}, so the entry is kept under its MD5.
 */
class LruDiskCache {

    private final DiskLruCache cache;

    private LruDiskCache(DiskLruCache cache) {
        this.cache = cache;
    }

    public static LruDiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new LruDiskCache(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /**
     * The entry of the key, or null when there is none (or it is being written).
     */
    public Snapshot get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(Utils.md5(key));
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    /**
     * An editor of the key's entry, or null when another edit of it is in progress.
     */
    public Editor edit(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(Utils.md5(key));
        return editor == null ? null : new Editor(editor);
    }

    public static final class Snapshot {
        private final DiskLruCache.Snapshot snapshot;

        private Snapshot(DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        public void close() {
            snapshot.close();
        }
    }

    public static final class Editor {
        private final DiskLruCache.Editor editor;

        private Editor(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
