/*
 * Part of the stand-in backend (see Backend): the catalogue read from stubs/server/catalogue.json
 * (genres, channels, movies, series with their episodes, partner series, blog posts, news feed,
 * seed users and comments, CMS documents), turned into the API's wire form (PascalCase keys).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads catalogue.json once in the constructor and turns its movies and series into Asset objects.
 * An episode takes its genre ids, language sets, VOD settings and channel from its series whenever
 * its own entry lacks them. Released assets go into the ordered assets list, while upcoming
 * episodes are only indexed; the index maps both Id and OriginId to the same Asset. Only after
 * every asset is indexed is each one's static wire JSON built, since that step looks up the series
 * and channel of each asset. Fields missing in the entry are taken from the series, genre ids with
 * no genre entry are dropped, and a missing Detailed synopsis falls back to Short. array() returns
 * an empty array for an absent or non-array key, so missing sections read as empty. defaultFile
 * tries the working directory first, then the folder two levels above where the classes were
 * loaded from.
 */
final class Catalogue {

    /** A movie, series or episode. */
    static final class Asset {
        final String type;
        final JsonObject raw;
        final Asset serie;
        final boolean upcoming;
        final List<String> genreIds = new ArrayList<>();
        final List<String> audioLanguages = new ArrayList<>();
        final List<String> vodTypes = new ArrayList<>();
        final Integer channelId;
        final List<Asset> episodes = new ArrayList<>();
        final List<Asset> upcomingEpisodes = new ArrayList<>();
        JsonObject wire;

        Asset(String type, JsonObject raw, Asset serie, boolean upcoming) {
            this.type = type;
            this.raw = raw;
            this.serie = serie;
            this.upcoming = upcoming;
            JsonObject source = serie != null && !raw.has("GenreIds") ? serie.raw : raw;
            for (JsonElement id : array(source, "GenreIds")) genreIds.add(id.getAsString());
            JsonObject languageSource = serie != null && !raw.has("LanguageSets") ? serie.raw : raw;
            for (JsonElement set : array(languageSource, "LanguageSets")) {
                audioLanguages.add(set.getAsJsonObject().get("Audio").getAsString());
            }
            JsonObject vodSource = serie != null && !raw.has("VODSettings") ? serie.raw : raw;
            for (JsonElement setting : array(vodSource, "VODSettings")) {
                vodTypes.add(setting.getAsJsonObject().get("Type").getAsString());
            }
            channelId = raw.has("ChannelId") ? Integer.valueOf(raw.get("ChannelId").getAsInt())
                    : serie != null ? serie.channelId : null;
        }

        String id() {
            return raw.get("Id").getAsString();
        }

        String originId() {
            return raw.get("OriginId").getAsString();
        }

        String title() {
            return raw.get("Title").getAsString();
        }

        int duration() {
            return raw.has("Duration") ? raw.get("Duration").getAsInt() : 0;
        }

        int views() {
            return raw.has("Views") ? raw.get("Views").getAsInt() : serie != null ? serie.views() : 0;
        }

        Instant added() {
            return instant(raw, "Added", releaseDate());
        }

        Instant releaseDate() {
            return instant(raw, "ReleaseDate", Instant.EPOCH);
        }

        /** Text that a search query is matched against. */
        String searchText() {
            StringBuilder text = new StringBuilder(title());
            for (String key : new String[]{"Actors", "Directors"}) {
                if (raw.has(key)) text.append(' ').append(raw.get(key).getAsString());
            }
            if (serie != null) text.append(' ').append(serie.title());
            return text.toString().toLowerCase();
        }
    }

    static final class Channel {
        final JsonObject raw;
        final List<String> genreIds = new ArrayList<>();

        Channel(JsonObject raw) {
            this.raw = raw;
            for (JsonElement id : array(raw, "GenreIds")) genreIds.add(id.getAsString());
        }

        int id() {
            return raw.get("Id").getAsInt();
        }

        String name() {
            return raw.get("Name").getAsString();
        }
    }

    final JsonObject root;
    final Map<String, JsonObject> genres = new LinkedHashMap<>();
    final List<Channel> channels = new ArrayList<>();
    /** Released movies, series and episodes, in catalogue order. */
    final List<Asset> assets = new ArrayList<>();
    /** Every asset (upcoming episodes too) by Id and by OriginId. */
    private final Map<String, Asset> assetIndex = new HashMap<>();
    final List<JsonObject> huluSeries = new ArrayList<>();
    final List<JsonObject> blogPosts = new ArrayList<>();

    Catalogue(Path file) throws IOException {
        root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement genre : array(root, "genres")) {
            genres.put(genre.getAsJsonObject().get("Id").getAsString(), genre.getAsJsonObject());
        }
        for (JsonElement channel : array(root, "channels")) channels.add(new Channel(channel.getAsJsonObject()));
        for (JsonElement movie : array(root, "movies")) add(new Asset("Movie", movie.getAsJsonObject(), null, false), true);
        for (JsonElement serieElement : array(root, "series")) {
            Asset serie = new Asset("Serie", serieElement.getAsJsonObject(), null, false);
            for (JsonElement episode : array(serie.raw, "Episodes")) {
                serie.episodes.add(new Asset("Episode", episode.getAsJsonObject(), serie, false));
            }
            for (JsonElement episode : array(serie.raw, "UpcomingEpisodes")) {
                serie.upcomingEpisodes.add(new Asset("Episode", episode.getAsJsonObject(), serie, true));
            }
            add(serie, true);
            for (Asset episode : serie.episodes) add(episode, true);
            for (Asset episode : serie.upcomingEpisodes) add(episode, false);
        }
        JsonObject partners = root.has("partners") ? root.getAsJsonObject("partners") : new JsonObject();
        for (JsonElement series : array(partners, "hulu")) huluSeries.add(series.getAsJsonObject());
        for (JsonElement post : array(root, "blogPosts")) blogPosts.add(post.getAsJsonObject());
        for (Asset asset : assetIndex.values()) asset.wire = wire(asset);
    }

    /** stubs/server/catalogue.json, found from the working directory or from where these classes were built. */
    static Path defaultFile() {
        Path fromWorkingDirectory = Paths.get("stubs", "server", "catalogue.json");
        if (Files.exists(fromWorkingDirectory)) return fromWorkingDirectory;
        try {
            Path classes = Paths.get(Catalogue.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return classes.getParent().getParent().resolve("stubs").resolve("server").resolve("catalogue.json");
        } catch (URISyntaxException | RuntimeException e) {
            return fromWorkingDirectory;
        }
    }

    private void add(Asset asset, boolean listed) {
        if (listed) assets.add(asset);
        assetIndex.put(asset.id(), asset);
        assetIndex.put(asset.originId(), asset);
    }

    /** The asset with this Id or OriginId, or null. */
    Asset asset(String idOrOriginId) {
        return idOrOriginId == null ? null : assetIndex.get(idOrOriginId);
    }

    Channel channel(int id) {
        for (Channel channel : channels) {
            if (channel.id() == id) return channel;
        }
        return null;
    }

    JsonObject huluSeries(String id) {
        for (JsonObject series : huluSeries) {
            if (series.get("Id").getAsString().equals(id)) return series;
        }
        return null;
    }

    JsonObject blogPost(int id) {
        for (JsonObject post : blogPosts) {
            if (post.get("Id").getAsInt() == id) return post;
        }
        return null;
    }

    JsonObject cms() {
        return root.has("cms") ? root.getAsJsonObject("cms") : new JsonObject();
    }

    List<String> strings(String key) {
        List<String> result = new ArrayList<>();
        for (JsonElement element : array(root, key)) result.add(element.getAsString());
        return result;
    }

    /** Genre ids in use by assets of {@code type} (null: all genres). */
    JsonArray genresOf(String type) {
        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonObject> genre : genres.entrySet()) {
            boolean used = type == null;
            for (Asset asset : assets) {
                if (asset.type.equals(type) && asset.genreIds.contains(genre.getKey())) used = true;
            }
            if (used) result.add(genre.getValue().deepCopy());
        }
        return result;
    }

    /** The channel as it appears inside content: {Name, Id, Type}. */
    JsonObject channelMetadata(Channel channel) {
        JsonObject metadata = new JsonObject();
        metadata.addProperty("Name", channel.name());
        metadata.addProperty("Id", channel.id());
        metadata.addProperty("Type", channel.raw.get("Type").getAsString());
        return metadata;
    }

    /** The static part of an asset's wire form (the handler adds CustomerInfo per user). */
    private JsonObject wire(Asset asset) {
        JsonObject raw = asset.raw;
        JsonObject inherited = asset.serie != null ? asset.serie.raw : raw;
        JsonObject wire = new JsonObject();
        wire.addProperty("Id", asset.id());
        wire.addProperty("OriginId", asset.originId());
        wire.addProperty("Title", asset.title());
        wire.addProperty("Type", asset.type);
        for (String key : new String[]{"Country", "Actors", "Directors", "LanguageSets", "Qualities", "VODSettings", "Duration", "ReleaseDate"}) {
            JsonElement value = raw.has(key) ? raw.get(key) : inherited.get(key);
            if (value != null) wire.add(key, value.deepCopy());
        }
        JsonArray genreList = new JsonArray();
        for (String id : asset.genreIds) {
            if (genres.containsKey(id)) genreList.add(genres.get(id).deepCopy());
        }
        wire.add("Genres", genreList);
        JsonObject synopsis = new JsonObject();
        synopsis.addProperty("Id", asset.id());
        synopsis.addProperty("Title", asset.title());
        synopsis.addProperty("Language", asset.audioLanguages.isEmpty() ? "en" : asset.audioLanguages.get(0));
        JsonObject text = raw.has("Synopsis") ? raw.getAsJsonObject("Synopsis") : new JsonObject();
        synopsis.add("Short", text.has("Short") ? text.get("Short") : null);
        synopsis.add("Detailed", text.has("Detailed") ? text.get("Detailed") : text.get("Short"));
        wire.add("Synopsis", synopsis);
        Channel channel = asset.channelId == null ? null : channel(asset.channelId);
        if (channel != null) wire.add("Channel", channelMetadata(channel));
        if (asset.type.equals("Serie")) {
            wire.addProperty("IsFinished", raw.has("IsFinished") && raw.get("IsFinished").getAsBoolean());
            wire.addProperty("EpisodesNumber", asset.episodes.size());
        }
        if (asset.type.equals("Episode")) {
            wire.addProperty("SerieId", asset.serie.id());
            wire.addProperty("SerieOriginId", asset.serie.originId());
            wire.addProperty("SerieTitle", asset.serie.title());
            wire.addProperty("EpisodeNumber", raw.get("EpisodeNumber").getAsInt());
        }
        return wire;
    }

    static JsonArray array(JsonObject object, String key) {
        return object != null && object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }

    static Instant instant(JsonObject object, String key, Instant fallback) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) return fallback;
        return Instant.parse(object.get(key).getAsString());
    }
}
