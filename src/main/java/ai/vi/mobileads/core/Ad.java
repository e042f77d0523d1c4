/*
 * Turns one ad's JSON into an immutable Ad that holds its parsed items, an optional playlist of
 * item ids and an optional mediation queue. parse reads the "ads" array through AdItem.parseItem.
 * It builds a playlist only from the "sequence" and "reserved" id lists, and it hands the
 * "mediation" object to ProviderQueue.parse. The result is kept only when it can be played from
 * its items or mediated; otherwise parse returns null. Equality and hashing depend on the id
 * alone.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.device.JsonUtils;
import ai.vi.mobileads.device.ListUtils;
import ai.vi.mobileads.request.ConfigParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Ad implements Serializable {

    public final String id;
    public final List<AdItem> adItems;
    public final AdsPlaylist playlist;
    public final ProviderQueue mediation;

    private Ad(String id, List<AdItem> adItems, AdsPlaylist playlist, ProviderQueue mediation) {
        this.id = id;
        this.adItems = adItems;
        this.playlist = playlist;
        this.mediation = mediation;
    }

    public static Ad parse(String id, JSONObject jsonAd) {
        if (jsonAd == null)
            return null;

        JSONArray jsonAdItems = JsonUtils.getJsonArray(jsonAd, "ads");
        List<AdItem> adItems = null;
        if (jsonAdItems != null) {
            adItems = new ArrayList<>();
            for (int i = 0; i < jsonAdItems.length(); ++i) {
                AdItem adItem = AdItem.parseItem(JsonUtils.getJsonObjectAt(jsonAdItems, i));
                adItems.add(adItem);
            }
        }
        ListUtils.validate(adItems);
        JSONObject jsonAdsPlaylist = JsonUtils.getJsonObject(jsonAd, "playlist");
        AdsPlaylist adsPlaylist = null;
        if (jsonAdsPlaylist != null) {
            List<String> sequenceledAdsIds = JsonUtils.toStringList(JsonUtils.getJsonArray(jsonAdsPlaylist, "sequence"));
            List<String> reservedAdsIds = JsonUtils.toStringList(JsonUtils.getJsonArray(jsonAdsPlaylist, "reserved"));
            ListUtils.sanitize(sequenceledAdsIds);
            ListUtils.sanitize(reservedAdsIds);
            // A playlist needs at least one non-empty id list after sanitizing; the other list is
            // stored as it is, possibly null or empty.
            if ((sequenceledAdsIds != null && !sequenceledAdsIds.isEmpty()) || (reservedAdsIds != null && !reservedAdsIds.isEmpty())) {
                adsPlaylist = new AdsPlaylist(sequenceledAdsIds, reservedAdsIds);
            }
        }


        JSONObject jsonProviderQueue = JsonUtils.getJsonObject(jsonAd, "mediation");
        ProviderQueue providerQueue = ProviderQueue.parse(jsonProviderQueue);

        Ad ad = null;
        // An Ad needs items plus a playlist, or a mediation queue alone. For example, when
        // ProviderQueue.parse returns a queue and there is no "ads" key, the Ad is kept with null
        // adItems and a null playlist.
        if ((adItems != null && !adItems.isEmpty() && adsPlaylist != null) || providerQueue != null) {
            ad = new Ad(id, adItems, adsPlaylist, providerQueue);
        }

        return ad;
    }

    /**
     * True only for an ad with a mediation queue but no playlist; an ad that has both counts as
     * not mediated.
     */
    public final boolean isMediated() {
        return mediation != null && playlist == null;
    }

    public static final class AdsPlaylist implements Serializable {
        public final List<String> sequencedAdsIds;
        public final List<String> reservedAdsIds;

        public AdsPlaylist(List<String> sequenceledAdsIds, List<String> reservedAdsIds) {
            this.sequencedAdsIds = sequenceledAdsIds;
            this.reservedAdsIds = reservedAdsIds;
        }

        @Override
        public final String toString() {
            return "AdsPlaylist{" +
                    "sequenceledAdsIds=" + sequencedAdsIds +
                    ", reservedAdsIds=" + reservedAdsIds +
                    '}';
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Ad ad = (Ad) o;

        // Two Ads are equal when their ids match, with two null ids counting as a match, whatever
        // their items, playlist or mediation; hashCode uses the same id, so the two stay
        // consistent.
        return id != null ? id.equals(ad.id) : ad.id == null;

    }

    @Override
    public final int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "Ad{" +
                "uuid='" + id + '\'' +
                ", adItems=" + adItems +
                ", playlist=" + playlist +
                '}';
    }

    /**
     * Adapts the ConfigParser signature, which passes the JSON first, to Ad.parse, which takes the
     * id first.
     */
    public static final class AdParser implements ConfigParser {
        @Override
        public final Object parse(JSONObject json, String id) {
            return Ad.parse(id, json);
        }
    }
}
