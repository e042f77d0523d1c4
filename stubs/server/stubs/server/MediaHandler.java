/*
 * Stand-in for the media host that serves the video files the API's /movies/{id}/videos lists
 * (http://media.obbelio.example/videos/{originId}/...): "{language}-{bitrate}.mp4" is a small valid
 * MP4 (file type and movie header carrying the asset's duration), "{language}.m3u8" an HLS playlist
 * of ten-second segments and "{language}-{n}.ts" one MPEG-TS segment.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class MediaHandler implements HttpHandler {

    static final String HOST = "media.obbelio.example";
    static final int SEGMENT_SECONDS = 10;

    private final Catalogue catalogue;

    MediaHandler(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    /** The URL of one of an asset's video files. */
    static String url(Catalogue.Asset asset, String file) {
        return "http://" + HOST + "/videos/" + asset.originId() + "/" + file;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Catalogue.Asset asset = request.is("GET", "videos", "*", "*") ? catalogue.asset(request.segment(1)) : null;
        if (asset == null || asset.type.equals("Serie")) {
            request.notFound();
            return;
        }
        String file = request.segment(2);
        String language = file.replaceFirst("[-.].*$", "");
        if (!asset.audioLanguages.contains(language)) {
            request.notFound();
        } else if (file.endsWith(".mp4")) {
            request.bytes(200, "video/mp4", mp4(asset.duration()));
        } else if (file.endsWith(".m3u8")) {
            request.bytes(200, "application/x-mpegURL", playlist(language, asset.duration()).getBytes(StandardCharsets.UTF_8));
        } else if (file.endsWith(".ts")) {
            request.bytes(200, "video/MP2T", segment());
        } else {
            request.notFound();
        }
    }

    private static String playlist(String language, int duration) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int start = 0, n = 0; start < Math.max(duration, 1); start += SEGMENT_SECONDS, n++) {
            playlist.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, Math.max(duration, 1) - start)).append(".0,\n")
                    .append(language).append('-').append(n).append(".ts\n");
        }
        return playlist.append("#EXT-X-ENDLIST\n").toString();
    }

    /** Seven MPEG-TS packets: null packets (PID 0x1FFF). */
    private static byte[] segment() {
        // Each packet has sync byte 0x47, PID 0x1FFF and 0xFF filler, which MPEG-TS defines as
        // null packets, so the segment holds no audio or video.
        byte[] packets = new byte[188 * 7];
        Arrays.fill(packets, (byte) 0xff);
        for (int i = 0; i < packets.length; i += 188) {
            packets[i] = 0x47;
            packets[i + 1] = 0x1f;
            packets[i + 2] = (byte) 0xff;
            packets[i + 3] = 0x10;
        }
        return packets;
    }

    /** An MP4 of a file-type box and a movie box holding the movie header (timescale 1000). */
    private static byte[] mp4(int durationSeconds) {
        ByteBuffer ftyp = ByteBuffer.allocate(28);
        ftyp.putInt(28).put(ascii("ftyp")).put(ascii("isom")).putInt(512).put(ascii("isom")).put(ascii("iso2")).put(ascii("mp41"));
        ByteBuffer mvhd = ByteBuffer.allocate(108);
        mvhd.putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(durationSeconds * 1000)
                .putInt(0x00010000).putShort((short) 0x0100).put(new byte[10])
                .putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x40000000)
                .put(new byte[24]).putInt(1);
        // The movie box holds only its header and no track box, so the file states a duration but
        // has no samples to play.
        ByteBuffer file = ByteBuffer.allocate(28 + 8 + 108);
        file.put(ftyp.array()).putInt(8 + 108).put(ascii("moov")).put(mvhd.array());
        return file.array();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
