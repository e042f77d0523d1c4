/*
 * Describes one media file of an ad item, parsed from a JSON object: its type, MIME type, source
 * URL, delivery mode, size, duration and bitrate. parse returns null instead of throwing when the
 * data is missing or unusable, so callers must check for null. The source URL stays fixed, while
 * cachedUrl and invalid can be set later. getPlaybackUrl picks the cached copy when one exists,
 * and equals and hashCode ignore both mutable fields, so a cached copy and an uncached copy of the
 * same media compare equal.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.device.JsonUtils;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public final class AdMediaContent implements Serializable {
    public final String type;
    public final String mimeType;
    public final String contentUrl;
    /**
     * Set outside parse once a local copy exists; null or empty means playback uses contentUrl.
     */
    public String cachedUrl;
    public final String delivery;
    public final int width;
    public final int height;
    public final int duration;
    public final int bitrate;
    /**
     * A mutable flag that parse never sets and that equals and hashCode do not read.
     */
    public boolean invalid;

    private AdMediaContent(String type, String mimeType, String contentUrl,
                           String delivery, int width, int height, int duration,
                           int bitrate) {
        this.type = type;
        this.mimeType = mimeType;
        this.contentUrl = contentUrl;
        this.delivery = delivery;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.bitrate = bitrate;
    }


    /**
     * Returns null for a null source, for a missing or empty type, mime_type or content_url, and
     * for a URL that fails to parse or uses any other scheme. Numeric fields come from
     * JsonUtils.getInt without range checks. Example: type "Video", mime_type "Video/MP4" and an
     * https content_url yield type "video" and mimeType "video/mp4", with the URL kept as given.
     */
    static AdMediaContent parse(JSONObject source) {
        if (source != null) {
            String mimeType = JsonUtils.getString(source, "mime_type");
            String type = JsonUtils.getString(source, "type");
            String url = JsonUtils.getString(source, "content_url");
            int width = JsonUtils.getInt(source, "width");
            int height = JsonUtils.getInt(source, "height");
            int duration = JsonUtils.getInt(source, "duration");
            int bitrate = JsonUtils.getInt(source, "bitrate");
            String delivery = JsonUtils.getString(source, "delivery");
            if (type != null && !type.isEmpty() && mimeType != null &&
                    !mimeType.isEmpty() && url != null && !url.isEmpty()) {
                mimeType = mimeType.toLowerCase();
                type = type.toLowerCase();
                URL urlObject = null;
                // only http and https content urls are accepted
                try {
                    urlObject = new URL(url);
                    if (!urlObject.getProtocol().equals("http") &&
                            !urlObject.getProtocol().equals("https")) {
                        return null;
                    }
                } catch (MalformedURLException e) {
                    return null;
                }
                return new AdMediaContent(type, mimeType, url, delivery,
                        width, height, duration, bitrate);

            }
        }
        return null;
    }

    /**
     * Each string field is compared null-safely: two nulls match, and a null never matches a
     * value.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AdMediaContent adMediaContent = (AdMediaContent) o;
        if (width != adMediaContent.width) {
            return false;
        }
        if (height != adMediaContent.height) {
            return false;
        }
        if (duration != adMediaContent.duration) {
            return false;
        }
        if (bitrate != adMediaContent.bitrate) {
            return false;
        }
        if (type != null ? !type.equals(adMediaContent.type) :
                adMediaContent.type != null) {
            return false;
        }
        if (mimeType != null ? !mimeType.equals(adMediaContent.mimeType) :
                adMediaContent.mimeType != null) {
            return false;
        }
        if (contentUrl != null ? !contentUrl.equals(adMediaContent.contentUrl) :
                adMediaContent.contentUrl != null) {
            return false;
        }
        return delivery != null ? delivery.equals(adMediaContent.delivery) :
                adMediaContent.delivery == null;
    }


    @Override
    public final int hashCode() {
        // Hashes the same eight fields that equals compares, using the usual 31 multiplier, so
        // equal objects hash equally.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + (contentUrl != null ? contentUrl.hashCode() : 0);
        result = 31 * result + (delivery != null ? delivery.hashCode() : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + duration;
        result = 31 * result + bitrate;
        return result;
    }


    /**
     * Example: a cachedUrl of "" or null returns contentUrl, and any non-empty cachedUrl is
     * returned instead.
     */
    public final String getPlaybackUrl() {
        return cachedUrl == null || cachedUrl.isEmpty() ? contentUrl : cachedUrl;
    }

    @Override
    public final String toString() {
        // Includes cachedUrl and invalid, which equals ignores, so two equal objects can print
        // differently.
        return "AdMediaContent{" +
                "type='" + type + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", cachedUrl='" + cachedUrl + '\'' +
                ", delivery='" + delivery + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                ", bitrate=" + bitrate +
                ", isInvalid=" + invalid +
                '}';
    }
}
