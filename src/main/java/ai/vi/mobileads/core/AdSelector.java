/*
 * Picks one media file from an ad's list. It keeps entries whose type and MIME type match a fixed
 * table and sorts them by size. It then drops entries wider than the screen or without dimensions,
 * and indexes into what remains by how fast the current connection is. maxWidth and connectionType
 * are refreshed from AdSdk on each selectAd call when the SDK is initialized; otherwise their
 * current values are used.
 */
package ai.vi.mobileads.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Selects single ad media from ad
 */
public final class AdSelector {
    /**
     * Supported MIME types per media type, matched exactly; an entry whose type is not listed, or
     * that lacks a type or MIME type, is never selected.
     */
    private static final Map<String, List<String>> MIME_TYPES_BY_TYPE = new HashMap<>();
    private List<AdMediaContent> candidates;
    int maxWidth;
    DeviceInfo.ConnectionType connectionType;

    static {
        MIME_TYPES_BY_TYPE.put("video",
                Arrays.asList(new String[]{"video/mp4"}));
        MIME_TYPES_BY_TYPE.put("vpaid",
                Arrays.asList(new String[]{"application/javascript"}));
    }

    /**
     * Provide list of ad media
     *
     * @param candidates Ad media
     */
    public AdSelector(List<AdMediaContent> candidates) {
        // Copied, so later changes to the caller's list do not affect selection.
        this.candidates = new LinkedList<>(candidates);
    }

    /**
     * Provide list of ad media
     * with positive dimensions and a width not above {@link #maxWidth}
     *
     * @param source Ad media
     * @return list of ad media with desired dimensions
     */
    private List<AdMediaContent> filterByWidth(List<AdMediaContent> source) {
        List<AdMediaContent> result = new LinkedList<>();
        for (AdMediaContent item : source) {
            // With maxWidth still 0 (SDK not initialized) no item passes, so selectAd falls back
            // to the first supported item.
            if (item.width <= maxWidth
                    && item.width > 0
                    && item.height > 0) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Sorts ad media by connection type
     * It will choose largest one for wifi connection
     * and smallest for slow two_g connection
     *
     * @return single ad media
     */
    public AdMediaContent selectAd() {
        if (AdSdk.getInstance() != null) {
            maxWidth = AdSdk.getDeviceInfo().getDisplayMetrics().widthPixels;
        }
        List<AdMediaContent> supportedMedia = new LinkedList<AdMediaContent>();
        for (AdMediaContent candidate : candidates) {
            String type = candidate.type;
            String mime = candidate.mimeType;
            boolean isSupported = false;
            if (type != null && mime != null) {
                List<String> supportedMimeTypes = MIME_TYPES_BY_TYPE.get(type);
                isSupported = supportedMimeTypes != null
                        && supportedMimeTypes.contains(mime);
            }

            if (isSupported) {
                supportedMedia.add(candidate);
            }
        }

        SizeComparator comparator = new SizeComparator();
        List<AdMediaContent> sorted = new LinkedList<>(supportedMedia);
        Collections.sort(sorted, comparator);
        List<AdMediaContent> widthFiltered = filterByWidth(sorted);
        if (AdSdk.getInstance() != null) {
            connectionType = AdSdk.getDeviceInfo().getConnectionType();
        }
        // Connection types outside PREFERRED_TYPES, such as MOBILE or NO_CONNECTION, give -1 and
        // are treated like TWO_G, the slowest.
        int bandwidthIndex = DeviceInfo.ConnectionType.PREFERRED_TYPES.indexOf(connectionType);
        bandwidthIndex = bandwidthIndex < 0 ? 0 : bandwidthIndex;

        // Maps the connection onto 0..1 and then onto an index into the size-sorted list. With
        // four preferred types and four usable items, TWO_G picks index 0, FOUR_G picks round(2/3
        // * 3) = 2, and WIFI picks index 3, the largest.
        double bandwidthRatio = (double) bandwidthIndex / (DeviceInfo.ConnectionType.PREFERRED_TYPES.size() - 1);
        AdMediaContent result = null;
        // hasSizedAd is set only when the comparator saw a sized first argument during sorting. If
        // it is false or the width filter left nothing, the first supported item in its original
        // order is returned, and null if none is supported.
        if (comparator.hasSizedAd && bandwidthIndex >= 0 && !widthFiltered.isEmpty()) {
            result = widthFiltered.get((int) Math.round(bandwidthRatio * (widthFiltered.size() - 1)));
        } else if (!supportedMedia.isEmpty()) {
            result = supportedMedia.get(0);
        }
        return result;
    }

    /**
     * Compares two media items by height/width and bitrate.
     * Determines does ad contains width/height
     */
    public static final class SizeComparator implements Comparator {
        /**
         * Records that at least one compared item had positive width and height; selectAd reads it
         * after sorting.
         */
        boolean hasSizedAd = false;

        @Override
        public int compare(Object first, Object second) {
            // Orders sized items ascending by height, then width, and an item without both
            // dimensions sorts before any sized item. Remaining ties go by ascending bitrate when
            // either bitrate is positive. Example: height 720 width 1280 against height 720 width
            // 640 gives 0, then 640, so the second sorts first.
            AdMediaContent o1 = (AdMediaContent) first;
            AdMediaContent o2 = (AdMediaContent) second;
            int result = 0;
            if (o1.height > 0
                    && o1.width > 0) {
                result = o2.height > 0 && o2.width > 0 ? o1.height - o2.height : 1;
                if (result == 0) {
                    result = o1.width - o2.width;
                }
                hasSizedAd = true;
            } else if (o2.height > 0 && o2.width > 0) {
                result = -1;
            }

            if ((o1.bitrate > 0 || o2.bitrate > 0)
                    && result == 0) {
                result = o1.bitrate - o2.bitrate;
            }
            return result;
        }
    }
}
