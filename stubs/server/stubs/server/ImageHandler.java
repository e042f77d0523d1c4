/*
 * Stand-in for the image host the app builds artwork URLs on (http://images.videos.example, see
 * common/utils/ArtworkUrlCreator): any image path answers a PNG of the asked width and height
 * (?width=&height=, 100x100 without them) in one colour taken from the path; a user's uploaded photo
 * (/users/{id}/photo) answers the uploaded bytes.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

final class ImageHandler implements HttpHandler {

    private static final int MAX_SIDE = 2048;

    private final BackendState state;

    ImageHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        if (!request.method.equals("GET") || request.path.isEmpty()) {
            request.notFound();
            return;
        }
        if (request.is("GET", "users", "*", "photo")) {
            BackendState.User user;
            synchronized (state) {
                user = state.users.get(request.segment(1));
            }
            if (user == null || user.photo == null) {
                request.notFound();
            } else {
                request.bytes(200, user.photoType, user.photo);
            }
            return;
        }
        // Only the query sets the size, clamped to 1 to 2048 per side, e.g. width=5000 gives 2048
        // and width=0 gives 1. The path only picks the colour, so every answer is a flat image
        // rather than artwork.
        int width = Math.max(1, Math.min(MAX_SIDE, request.intQuery("width", 100)));
        int height = Math.max(1, Math.min(MAX_SIDE, request.intQuery("height", 100)));
        int colour = 0x404040 | (String.join("/", request.path).hashCode() & 0x7f7f7f);
        request.bytes(200, "image/png", png(width, height, colour));
    }

    /** A PNG of one colour (24-bit RGB, no interlace). */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels, new Deflater(Deflater.BEST_COMPRESSION))) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) deflater.write(row);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(typeBytes);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
