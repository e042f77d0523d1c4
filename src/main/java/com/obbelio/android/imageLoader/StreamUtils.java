/*
 * Stream helpers for copying, reading a whole stream into memory, and closing without throwing.
 */
package com.obbelio.android.imageLoader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static void readAll(InputStream src, OutputStream dest) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        // Copies in chunks of up to 1024 bytes and stops when read returns -1 at the end of the
        // stream.
        while ((len = src.read(buf)) > 0) {
            dest.write(buf, 0, len);
        }
    }

    public static byte[] readAll(InputStream src) throws IOException {
        // The whole stream is held in memory, so its size is bounded only by the heap.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        readAll(src, bos);
        return bos.toByteArray();
    }

    public static void close(Closeable c) {
        // A null argument is ignored, and any IOException from close is swallowed.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }
}
