/*
 * Parses the providers array of a JSON object into a FIFO queue of entries. Only entries that have
 * a type in KNOWN_PROVIDERS are kept, in their original order.
 */
package ai.vi.mobileads.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

import ai.vi.mobileads.device.JsonUtils;

/**
 * Describes providers playlist
 */
public final class ProviderQueue {
    public final Queue<ProviderEntry> providerQueue;
    /**
     * Matched exactly and case-sensitively; an entry with any other type is dropped.
     */
    public static final List<String> KNOWN_PROVIDERS = new ArrayList<>(3);

    //Enter available providers here
    static {
        KNOWN_PROVIDERS.add("facebook");
        KNOWN_PROVIDERS.add("google_admob");
        KNOWN_PROVIDERS.add("mopub");
    }

    private ProviderQueue(List<ProviderEntry> providerEntries) {
        providerQueue = filterKnown(providerEntries);
    }

    /**
     * Creates providers queue from json
     *
     * @param container Json container
     * @return Providers queue
     */
    public static ProviderQueue parse(JSONObject container) {
        ProviderQueue result = null;
        if (container != null) {
            JSONArray source = JsonUtils.getJsonArray(container, "providers");
            List<ProviderEntry> entries = new LinkedList<>();
            for (int i = 0; i < source.length(); i++) {
                JSONObject item = JsonUtils.getJsonObjectAt(source, i);
                String type = JsonUtils.getString(item, "type");
                JSONObject trackingMap = JsonUtils.getJsonObject(item, "tracking");
                AdItem.Tracking tracking = AdItem.parseTracking(trackingMap);
                // Entries without a type are added as null and removed later by filterKnown.
                ProviderEntry entry = type == null ? null : new ProviderEntry(type, tracking);
                entries.add(entry);
            }

            // A queue is built whenever the array had any item, so the result can be an empty
            // queue when no type was known; null means no container or an empty array.
            if (entries.size() > 0) {
                result = new ProviderQueue(entries);
            }
        }
        return result;
    }

    private static Queue<ProviderEntry> filterKnown(List<ProviderEntry> source) {
        Queue<ProviderEntry> filtered = new ArrayDeque<>();
        for (ProviderEntry e : source) {
            // The null check comes first because ArrayDeque rejects null elements.
            if (e != null && KNOWN_PROVIDERS.contains(e.type)) {
                filtered.add(e);
            }
        }
        return filtered;
    }
}
