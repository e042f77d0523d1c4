/*
 * Downloads the media of each ad item in a playback queue into an app cache directory, and deletes
 * those files later. Preloader walks the queue and submits one VideoDownloader.DownloadTask per
 * non-vpaid item to the downloader's executor. It blocks on each result before moving on, so
 * downloads run one at a time as seen from the calling thread. A successful download stores the
 * file's absolute path in the item's cachedUrl, which deleteCachedFiles later reads to remove the
 * file and clear the field.
 */
package ai.vi.mobileads.download;

import ai.vi.mobileads.core.Ad;
import ai.vi.mobileads.core.AdItem;
import ai.vi.mobileads.core.AdMediaContent;
import ai.vi.mobileads.core.AdPlaybackQueue;

import android.app.Application;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class CacheManager {
    public static final String LOG_TAG = CacheManager.class.getSimpleName();

    public static final class Preloader {

        private boolean cancelled = false;
        private final AdPlaybackQueue videoQueue;
        private final VideoDownloader downloader;
        private final boolean cacheEnabled;
        private final File cacheFile;

        public Preloader(AdPlaybackQueue adItems, VideoDownloader downloader, boolean cacheEnabled, File cacheFile) {
            this.videoQueue = adItems;
            this.downloader = downloader;
            this.cacheEnabled = cacheEnabled;
            this.cacheFile = cacheFile;
        }

        /**
         * Returns false only when the waiting thread is interrupted, after cancelling the running
         * download. Otherwise it returns true once the queue yields null, whether or not each item
         * was cached.
         */
        public final boolean downloadAll() {
            Future<Boolean> future = null;
            File cachedFile;
            boolean cachingSuccessful;
            AdItem adItem = videoQueue.next(false);
            while (adItem != null && !cancelled) {
                try {
                    cachingSuccessful = false;
                    // vpaid items are passed over without a download, and their invalid flag is
                    // left as it was.
                    if (adItem.mediaContent.type.equals("vpaid")) {
                        adItem = videoQueue.next(cachingSuccessful);
                        continue;
                    }
                    cachedFile = null;
                    // With caching off or no directory, the task gets a null target, so it only
                    // checks that the URL answers 200 and cachedUrl stays unset.
                    if (cacheEnabled && cacheFile != null) {
                        cachedFile = new File(cacheFile, randomFileName(".mp4"));
                    }
                    future = downloader.executor.submit(new VideoDownloader.DownloadTask(adItem.mediaContent.getPlaybackUrl(), cachedFile));
                    cachingSuccessful = future.get();
                    if (cachingSuccessful && cachedFile != null) {
                        adItem.mediaContent.cachedUrl = cachedFile.getAbsolutePath();
                    }
                } catch (InterruptedException e) {
                    cancelled = true;
                    future.cancel(true);
                    return false;
                } catch (ExecutionException e) {
                    cachingSuccessful = false;
                }
                // Each attempted item is marked invalid when its download failed, and the same
                // failure flag is handed to next.
                adItem.mediaContent.invalid = !cachingSuccessful;
                adItem = videoQueue.next(!cachingSuccessful);
            }
            return true;
        }
    }

    public File cacheDir;

    public CacheManager(Application app) {
        File sdCache = app.getCacheDir();
        if (sdCache == null) {
            cacheDir = null;
        }
        // Resolves to <app cache>/ViSdk/cache/v1. If the directory is missing and cannot be
        // created, cacheDir ends up null.
        cacheDir = new File(sdCache + File.separator + "ViSdk" + File.separator + "cache" + File.separator + "v1");
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            cacheDir = null;
        }
    }

    /**
     * Random file name without dashes, followed by the given extension
     */
    private static String randomFileName(String extension) {
        // A UUID string has 36 characters including four dashes, so the result is 32 hex
        // characters followed by the extension, e.g. 32 characters plus ".mp4".
        return UUID.randomUUID().toString().replace("-", "") + extension;
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * non-empty directory. listFiles returns null for a plain file, which ends the recursion;
     * failed deletes are ignored.
     */
    public final void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursive(child);
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * cachedUrl is cleared only when the delete succeeds, so a file that could not be removed
     * keeps its path recorded on the item.
     */
    public final synchronized void deleteCachedFiles(final Ad ad) {
        for (AdItem adItem : ad.adItems) {
            AdMediaContent mediaContent = adItem.mediaContent;
            if (mediaContent.cachedUrl != null) {
                boolean isDeleted = (new File(mediaContent.cachedUrl)).delete();
                if (isDeleted) {
                    mediaContent.cachedUrl = null;
                }
            }
        }
    }
}
