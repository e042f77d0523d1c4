/*
 * Provides the task that fetches one media URL with HTTP GET and optionally streams the body into
 * a file, plus the thread pool such tasks run on. A caller submits a DownloadTask to executor and
 * reads its Boolean result. The task reports failures as false instead of throwing, logging them
 * through EventLogger.
 */
package ai.vi.mobileads.download;

import ai.vi.mobileads.device.EventLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoDownloader {
    public static final String LOG_TAG = VideoDownloader.class.getSimpleName();
    /**
     * Static, so all VideoDownloader instances share one pool of processors + 1 threads, e.g. 5
     * threads on a 4-core device; the executor field below only points at it.
     */
    private static final ExecutorService SHARED_EXECUTOR =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
    final ExecutorService executor = SHARED_EXECUTOR;

    static final class DownloadTask implements Callable<Boolean> {

        private final String url;
        private final File targetFile;

        DownloadTask(String url, File targetFile) {
            this.url = url;
            this.targetFile = targetFile;
        }

        @Override
        public final Boolean call() {
            return download();
        }

        /**
         * The result is true for a 200 response written to targetFile, or for any 200 response
         * when targetFile is null. A malformed URL, any other status, a file that cannot be
         * created or any thrown error gives false.
         */
        private Boolean download() {
            URL url;
            try {
                url = new URL(this.url);
            } catch (MalformedURLException e) {
                EventLogger.logException(e);
                return false;
            }

            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Connecting may take up to 5 seconds, and each read may wait up to 30 seconds,
                // before an exception ends the attempt.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(30000);
                connection.setInstanceFollowRedirects(true);
                connection.connect();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    if (targetFile != null) {
                        // Missing parent directories are created here as well, so a target inside
                        // a directory removed after CacheManager was built can still be written.
                        if (!targetFile.getParentFile().exists()) {
                            targetFile.getParentFile().mkdirs();
                        }
                        if (targetFile.exists() || targetFile.createNewFile()) {
                            InputStream input = connection.getInputStream();
                            writeStream(input);
                            return true;
                        }
                        return false;
                    }
                    // No target file: the URL is only checked
                    return true;
                } else {
                    EventLogger.logException(new IOException("File not found"));
                    return false;
                }
            } catch (Throwable e) {
                EventLogger.logException(e);
                // A partly written file is deleted so that a failed download leaves no truncated
                // video on disk.
                if (targetFile != null && targetFile.exists()) {
                    targetFile.delete();
                }
                return false;
            } finally {
                if (connection != null) connection.disconnect();
            }
        }

        private void writeStream(InputStream input) throws IOException {
            FileOutputStream output = new FileOutputStream(targetFile);
            try {
                int read;
                byte[] data = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of stream. The output is
                // closed in finally even when a write fails, and the catch in download then
                // deletes the file.
                while ((read = input.read(data)) > 0) {
                    output.write(data, 0, read);
                }
                output.flush();
            } finally {
                output.close();
            }
        }
    }
}
