/*
 * Parses one ad item's JSON into an AdItem that carries one selected media content, a click URL, a
 * skip offset, ad parameters, optional moat parameters and tracking links. parseItem reads the
 * scalar fields and parses each "media_content" entry, then lets AdSelector choose one. It builds
 * tracking through parseTracking, which hands the "playback" key on to parsePlaybackTracking.
 * Tracking and PlaybackTracking are plain holders for link lists keyed by event name or by offset.
 * An item is produced only when it has both media content and tracking; otherwise parseItem
 * returns null.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.device.JsonUtils;
import ai.vi.mobileads.device.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdItem implements Serializable {
    public final String title;
    final String adId;
    public final AdMediaContent mediaContent;
    public final String clickUrl;
    public final int skipOffset;

    public final String adParameters;
    public final Map<String, String> moatParams;
    public final Tracking tracking;

    private AdItem(String adId, String title, String clickUrl, int skipOffset,
                   AdMediaContent mediaContent, Tracking tracking, Map<String, String> moatParams,
                   String adParameters) {
        this.adId = adId;
        this.title = title;
        this.clickUrl = clickUrl;
        this.skipOffset = skipOffset;
        this.moatParams = moatParams;
        this.mediaContent = mediaContent;
        this.tracking = tracking;
        this.adParameters = adParameters;
    }

    /**
     * Builds offset-keyed link lists from the "percentage" and "time" objects. Each key is parsed
     * as an int, so a key "25" is stored as the integer 25, and a non-numeric key throws
     * NumberFormatException. Keys whose link list is null or empty after sanitizing are dropped.
     */
    private static PlaybackTracking parsePlaybackTracking(JSONObject jsonPlaybackTracking) {
        if (jsonPlaybackTracking == null)
            return null;

        // The percentage map stays null when its key is absent or its object has no keys, whereas
        // the time map is always non-null, possibly empty.
        Map<Integer, List<String>> percentageTracking = null;
        Map<Integer, List<String>> timeTracking = new HashMap<Integer, List<String>>();


        if (jsonPlaybackTracking.has("percentage")) {
            JSONObject jsonPercentageTracking = JsonUtils.getJsonObject(jsonPlaybackTracking, "percentage");
            Iterator<String> iterator = jsonPercentageTracking.keys();
            if (iterator == null || !iterator.hasNext()) {
                percentageTracking = null;
            } else {
                percentageTracking = new HashMap<Integer, List<String>>();
                while (iterator.hasNext()) {
                    String percentage = iterator.next();
                    JSONArray links = JsonUtils.getJsonArray(jsonPercentageTracking, percentage);
                    List<String> trackingEvents = JsonUtils.toStringList(links);
                    ListUtils.sanitize(trackingEvents);
                    if (trackingEvents == null || trackingEvents.isEmpty() || percentage == null || percentage.isEmpty())
                        continue;
                    percentageTracking.put(Integer.parseInt(percentage), trackingEvents);
                }
            }
        }
        if (jsonPlaybackTracking.has("time")) {
            JSONObject jsonTimeTracking = JsonUtils.getJsonObject(jsonPlaybackTracking, "time");
            Iterator<String> iterator = jsonTimeTracking.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String time = iterator.next();
                    JSONArray links = JsonUtils.getJsonArray(jsonTimeTracking, time);
                    List<String> trackingEvents = JsonUtils.toStringList(links);
                    ListUtils.sanitize(trackingEvents);
                    if (trackingEvents == null || trackingEvents.isEmpty() || time == null || time.isEmpty())
                        continue;
                    timeTracking.put(Integer.parseInt(time), trackingEvents);
                }
            }
        }

        return new PlaybackTracking(percentageTracking, timeTracking);
    }

    /**
     * Splits the tracking object into link lists per named event and the nested playback offsets.
     * It returns null for null or key-less input, and also when no named event keeps a link. An
     * object holding only "playback" therefore yields null, and its playback data is dropped.
     */
    public static Tracking parseTracking(JSONObject jsonTracking) {
        if (jsonTracking == null)
            return null;

        Iterator<String> iterator = jsonTracking.keys();
        if (iterator == null || !iterator.hasNext())
            return null;

        Map<String, List<String>> trackingEvents = new HashMap<String, List<String>>();
        PlaybackTracking playbackTracking = null;
        while (iterator.hasNext()) {
            String event = iterator.next();
            // The "playback" key holds an object rather than a link array, so it is parsed
            // separately and kept out of trackingEvents.
            if (event.equals("playback")) {
                JSONObject jsonPlaybackTracking = JsonUtils.getJsonObject(jsonTracking, event);
                playbackTracking = parsePlaybackTracking(jsonPlaybackTracking);
                continue;
            }

            JSONArray jsonTrackingLinks = JsonUtils.getJsonArray(jsonTracking, event);
            List<String> links = JsonUtils.toStringList(jsonTrackingLinks);
            ListUtils.sanitize(links);
            if (links == null || links.isEmpty()) {
                continue;
            }
            trackingEvents.put(event, links);
        }

        if (trackingEvents.isEmpty()) {
            return null;
        }

        return new Tracking(trackingEvents, playbackTracking);
    }

    /**
     * Returns null for null input and for any item lacking media content or tracking; for example,
     * an item whose tracking object holds only "playback" gets null tracking and so yields no
     * item.
     */
    static AdItem parseItem(JSONObject jsonAdItem) {
        if (jsonAdItem == null)
            return null;

        String title = JsonUtils.getString(jsonAdItem, "title");
        String clickUrl = JsonUtils.getString(jsonAdItem, "click_url");
        int skip = JsonUtils.getInt(jsonAdItem, "skip");
        String adId = JsonUtils.getString(jsonAdItem, "ad_id");
        String adParameters = JsonUtils.getString(jsonAdItem, "adParameters");

        JSONArray jsonMediaContents = JsonUtils.getJsonArray(jsonAdItem, "media_content");
        List<AdMediaContent> mediaContents = null;

        if (jsonMediaContents != null) {
            mediaContents = new ArrayList<AdMediaContent>();
            for (int i = 0; i < jsonMediaContents.length(); i++) {
                AdMediaContent mediaContent = AdMediaContent.parse(JsonUtils.getJsonObjectAt(jsonMediaContents, i));
                mediaContents.add(mediaContent);
            }
        }
        ListUtils.validate(mediaContents);

        JSONObject jsonTracking = JsonUtils.getJsonObject(jsonAdItem, "tracking");
        Tracking tracking = parseTracking(jsonTracking);

        // Moat parameters stay null when the key is absent or its object has no keys; otherwise
        // every key's value is read as a string.
        Map<String, String> moatParams = null;
        if (jsonAdItem.has("moat_params")) {
            JSONObject jsonMoatParams = JsonUtils.getJsonObject(jsonAdItem, "moat_params");
            Iterator<String> iterator = jsonMoatParams.keys();
            if (iterator == null || !iterator.hasNext()) {
                moatParams = null;
            } else {
                moatParams = new HashMap<String, String>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    moatParams.put(key, JsonUtils.getString(jsonMoatParams, key));
                }
            }
        }

        AdItem sdkItem = null;
        if (mediaContents != null && !mediaContents.isEmpty() && tracking != null) {
            // Only the content that AdSelector picks is stored; the rest of the parsed list is not
            // kept on the item.
            AdSelector selector = new AdSelector(mediaContents);
            AdMediaContent selectedContent = selector.selectAd();
            sdkItem = new AdItem(adId, title, clickUrl, skip, selectedContent, tracking, moatParams, adParameters);
        }

        return sdkItem;
    }

    /**
     * Maps each JSON event key to its non-empty link list, plus optional playback offsets;
     * parseTracking builds it only when at least one named event has links.
     */
    public static final class Tracking implements Serializable {
        public final Map<String, List<String>> trackingEvents;
        public final PlaybackTracking playbackTracking;

        public Tracking(Map<String, List<String>> trackingEvents, PlaybackTracking playbackTracking) {
            this.trackingEvents = trackingEvents;
            this.playbackTracking = playbackTracking;
        }

        @Override
        public final String toString() {
            return "Tracking{" +
                    "trackingEvents=" + trackingEvents +
                    ", playbackTracking=" + playbackTracking +
                    '}';
        }
    }

    /**
     * percentageTracking may be null, while timeTracking is non-null whenever
     * parsePlaybackTracking builds this holder.
     */
    public static final class PlaybackTracking implements Serializable {
        public final Map<Integer, List<String>> percentageTracking;
        public final Map<Integer, List<String>> timeTracking;

        public PlaybackTracking(Map<Integer, List<String>> percentageTracking, Map<Integer, List<String>> timeTracking) {
            this.percentageTracking = percentageTracking;
            this.timeTracking = timeTracking;
        }

        @Override
        public final String toString() {
            return "PlaybackTracking{" +
                    "percentageTracking=" + percentageTracking +
                    ", timeTracking=" + timeTracking +
                    '}';
        }
    }

    @Override
    public final String toString() {
        return "AdItem{" +
                "id='" + adId + '\'' +
                ", mediaContent=" + mediaContent +
                '}';
    }
}
