/*
 * Stand-in for the backend's main API (the app's apiUrl: the Retrofit services of
 * com.obbelio.android.data.api.services and data.auth.UserService). Every call must carry an
 * Auth-Token issued by TokenHandler (401 otherwise); calls that need a signed-in user answer 403 for
 * a device token. Content, channels, partner series, blog posts and the news feed come from the
 * catalogue; users, customer lists, follows, comments, reactions and feedbacks live in BackendState.
 * Keys are PascalCase, dates ISO-8601 UTC, lists {"Items":[...],"Total":n} paged by pageIndex
 * (from 1) and pageSize.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Pattern;

final class ApiHandler implements HttpHandler {

    static final String BLOG_HOST = "blog.obbelio.example";
    private static final String IMAGES = "http://images.videos.example";
    private static final int NEWS_PAGE_SIZE = 6;
    private static final int MIN_PASSWORD_LENGTH = 6;

    private final Catalogue catalogue;
    private final BackendState state;

    ApiHandler(Catalogue catalogue, BackendState state) {
        this.catalogue = catalogue;
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        synchronized (state) {
            BackendState.Session session = state.tokens.get(String.valueOf(request.header("Auth-Token")));
            if (session == null) {
                request.error(401, "unauthorized", "Auth-Token", "Unknown or missing token");
                return;
            }
            if (request.path.isEmpty()) {
                request.notFound();
                return;
            }
            BackendState.User user = session.user;
            switch (request.segment(0)) {
                case "users": users(request, user); break;
                case "movies": case "series": case "episodes": case "genres": content(request, user); break;
                case "video-assets": videoAssets(request, user); break;
                case "search": search(request, user); break;
                case "channels": channels(request, user); break;
                case "comments": complaint(request, user); break;
                case "customer": customer(request, user); break;
                case "news-feed": newsFeed(request, user); break;
                case "blog-posts": blogPosts(request); break;
                case "feedbacks": feedback(request); break;
                case "partners": partners(request); break;
                default: request.notFound();
            }
        }
    }

    // ----- users

    private void users(Request request, BackendState.User user) throws IOException {
        JsonObject body = request.json();
        if (request.is("POST", "users", "login")) {
            BackendState.User found = state.userByEmail(string(body, "Email"));
            if (found == null || !found.password.equals(string(body, "Password"))) {
                request.error(400, "invalid", "password", "Wrong e-mail or password");
            } else {
                refreshKey(request, found);
            }
        } else if (request.is("POST", "users")) {
            JsonObject profile = body.has("Profile") && body.get("Profile").isJsonObject() ? body.getAsJsonObject("Profile") : new JsonObject();
            String email = string(body, "Email");
            String password = string(body, "Password");
            if (!validEmail(request, email) || !validPassword(request, "password", password)
                    || !validNickname(request, string(profile, "Nickname"))) return;
            if (state.userByEmail(email) != null) {
                request.error(400, "taken", "email", "This e-mail is already registered");
                return;
            }
            BackendState.User created = state.addUser(email.trim(), password);
            setProfile(created, profile);
            refreshKey(request, created);
        } else if (request.is("POST", "users", "login-social")) {
            // The stand-in cannot verify a provider's access token: without an e-mail it asks for
            // one, with one it refuses the token.
            if (isBlank(string(body, "Email"))) {
                request.error(400, "required", "email", "Email is required");
            } else {
                request.error(401, "invalid", "accessToken",
                        "The " + string(body, "Provider") + " access token could not be verified");
            }
        } else if (request.is("POST", "users", "forgot-password")) {
            BackendState.User found = state.userByEmail(string(body, "Email"));
            if (found == null) {
                request.error(400, "notFound", "email", "No account with this e-mail");
                return;
            }
            state.resetTokens.put(BackendState.randomToken(), found);
            state.resetMails.add(found.email);
            JsonObject answer = new JsonObject();
            answer.addProperty("EmailSent", true);
            request.ok(answer);
        } else if (request.is("POST", "users", "reset-password")) {
            BackendState.User found = state.resetTokens.get(String.valueOf(string(body, "ResetToken")));
            if (found == null) {
                request.error(400, "invalid", "resetToken", "The reset token is not valid");
            } else if (validPassword(request, "newPassword", string(body, "NewPassword"))) {
                state.resetTokens.values().removeIf(found::equals);
                found.password = string(body, "NewPassword");
                refreshKey(request, found);
            }
        } else if (user == null) {
            request.error(403, "forbidden", "Auth-Token", "Sign in first");
        } else if (request.is("GET", "users", "profile")) {
            request.ok(profile(user));
        } else if (request.is("POST", "users", "profile")) {
            if (validNickname(request, string(body, "Nickname"))) {
                setProfile(user, body);
                refreshKey(request, user);
            }
        } else if (request.is("POST", "users", "profile", "photo")) {
            Request.Part image = null;
            for (Request.Part part : request.parts()) {
                if ("images".equals(part.name)) image = part;
            }
            if (image == null || image.data.length == 0) {
                request.error(400, "required", "images", "No image was sent");
                return;
            }
            user.photo = image.data;
            user.photoType = image.contentType;
            user.photoUrl = IMAGES + "/users/" + user.id + "/photo?v=" + state.nextSequence();
            refreshKey(request, user);
        } else if (request.is("POST", "users", "change-password")) {
            if (!user.password.equals(string(body, "OldPassword"))) {
                request.error(400, "invalid", "oldPassword", "The old password is wrong");
            } else if (validPassword(request, "newPassword", string(body, "NewPassword"))) {
                user.password = string(body, "NewPassword");
                refreshKey(request, user);
            }
        } else if (request.is("POST", "users", "change-email")) {
            String email = string(body, "Email");
            if (!validEmail(request, email)) return;
            BackendState.User owner = state.userByEmail(email);
            if (owner != null && owner != user) {
                request.error(400, "taken", "email", "This e-mail is already registered");
                return;
            }
            user.email = email.trim();
            refreshKey(request, user);
        } else {
            request.notFound();
        }
    }

    private void refreshKey(Request request, BackendState.User user) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("RefreshToken", state.issueRefreshToken(user));
        request.ok(answer);
    }

    private static void setProfile(BackendState.User user, JsonObject profile) {
        user.nickname = string(profile, "Nickname");
        user.firstName = string(profile, "FirstName");
        user.lastName = string(profile, "LastName");
    }

    static JsonObject profile(BackendState.User user) {
        JsonObject profile = new JsonObject();
        profile.addProperty("Nickname", user.nickname);
        profile.addProperty("FirstName", user.firstName);
        profile.addProperty("LastName", user.lastName);
        profile.addProperty("PhotoUrl", user.photoUrl);
        JsonObject answer = new JsonObject();
        answer.addProperty("Id", user.id);
        answer.addProperty("Email", user.email);
        answer.add("Profile", profile);
        answer.add("Identities", new JsonArray());
        return answer;
    }

    private static boolean validEmail(Request request, String email) throws IOException {
        if (isBlank(email)) {
            request.error(400, "required", "email", "Email is required");
            return false;
        }
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            request.error(400, "invalid", "email", "This is not an e-mail address");
            return false;
        }
        return true;
    }

    private static boolean validPassword(Request request, String path, String password) throws IOException {
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            request.error(400, "minLength", path, "The password needs at least " + MIN_PASSWORD_LENGTH + " characters");
            return false;
        }
        return true;
    }

    private static boolean validNickname(Request request, String nickname) throws IOException {
        if (isBlank(nickname)) {
            request.error(400, "required", "nickname", "Nickname is required");
            return false;
        }
        return true;
    }

    // ----- movies, series, episodes, genres

    private void content(Request request, BackendState.User user) throws IOException {
        String kind = request.segment(0);
        String type = kind.equals("movies") ? "Movie" : kind.equals("series") ? "Serie" : "Episode";
        if (request.is("GET", "genres")) {
            request.ok(catalogue.genresOf(null));
        } else if (request.is("GET", kind, "genres") && !kind.equals("episodes")) {
            request.ok(catalogue.genresOf(type));
        } else if (request.is("GET", kind) && !kind.equals("episodes")) {
            List<Catalogue.Asset> assets = filter(request, Collections.singletonList(type));
            request.ok(page(request, assets, asset -> content(asset, user)));
        } else if (request.is("GET", kind, "*") && !kind.equals("genres")) {
            Catalogue.Asset asset = catalogue.asset(request.segment(1));
            if (asset == null || !asset.type.equals(type)) {
                request.notFound();
            } else {
                request.ok(content(asset, user));
            }
        } else if (request.is("GET", "movies", "*", "videos")) {
            videos(request, catalogue.asset(request.segment(1)));
        } else if (request.is("GET", "series", "*", "episodes") || request.is("GET", "series", "*", "episodes", "upcoming")) {
            Catalogue.Asset serie = catalogue.asset(request.segment(1));
            if (serie == null || !serie.type.equals("Serie")) {
                request.notFound();
                return;
            }
            JsonArray episodes = new JsonArray();
            for (Catalogue.Asset episode : request.path.size() == 3 ? serie.episodes : serie.upcomingEpisodes) {
                episodes.add(content(episode, user));
            }
            request.ok(episodes);
        } else {
            request.notFound();
        }
    }

    /** The asset's wire form with the user's CustomerInfo. */
    private JsonObject content(Catalogue.Asset asset, BackendState.User user) {
        JsonObject content = asset.wire.deepCopy();
        if (user != null) content.add("CustomerInfo", customerInfo(asset, user));
        return content;
    }

    JsonObject customerInfo(Catalogue.Asset asset, BackendState.User user) {
        JsonObject info = new JsonObject();
        Instant liked = state.listOf(state.likes, user).get(asset.originId());
        Instant watchLater = state.listOf(state.watchLater, user).get(asset.originId());
        if (liked != null) info.add("LikeAddedTimestamp", date(liked));
        if (watchLater != null) info.add("WatchLaterAddedTimestamp", date(watchLater));
        BackendState.History history = state.listOf(state.history, user).get(asset.originId());
        if (history != null) {
            JsonObject entry = new JsonObject();
            entry.add("AddedTimestamp", date(history.added));
            entry.addProperty("Percentage", history.percentage);
            entry.addProperty("Seconds", history.seconds);
            info.add("History", entry);
        }
        return info;
    }

    /** The catalogue's released assets of {@code types} that pass the request's filters, in its sort order. */
    private List<Catalogue.Asset> filter(Request request, List<String> types) throws IOException {
        List<String> genreIds = request.queries("genreId");
        List<String> excluded = request.queries("excludeGenreIds");
        List<String> vodTypes = request.queries("vodTypes");
        String language = request.query("language");
        String channelId = request.query("channelId");
        String isFinished = request.query("isFinished");
        List<Catalogue.Asset> result = new ArrayList<>();
        for (Catalogue.Asset asset : catalogue.assets) {
            if (!types.contains(asset.type)) continue;
            if (!genreIds.isEmpty() && Collections.disjoint(genreIds, asset.genreIds)) continue;
            if (!Collections.disjoint(excluded, asset.genreIds)) continue;
            if (!vodTypes.isEmpty() && Collections.disjoint(vodTypes, asset.vodTypes)) continue;
            if (language != null && !asset.audioLanguages.contains(language)) continue;
            if (channelId != null && !channelId.equals(String.valueOf(asset.channelId))) continue;
            if (isFinished != null && asset.type.equals("Serie")
                    && Boolean.parseBoolean(isFinished) != asset.wire.get("IsFinished").getAsBoolean()) continue;
            result.add(asset);
        }
        return sort(result, request.query("sortOrder"));
    }

    private List<Catalogue.Asset> sort(List<Catalogue.Asset> assets, String sortOrder) {
        List<Catalogue.Asset> sorted = new ArrayList<>(assets);
        if (sortOrder == null) return sorted;
        switch (sortOrder) {
            case "RandomDaily":
                Collections.shuffle(sorted, new Random(LocalDate.now().toEpochDay()));
                break;
            case "LatestAdditions":
                sorted.sort(Comparator.comparing(Catalogue.Asset::added).reversed());
                break;
            case "MostViewed":
                sorted.sort(Comparator.comparingInt(this::views).reversed());
                break;
            case "Alphabetical":
                sorted.sort(Comparator.comparing(asset -> asset.title().toLowerCase()));
                break;
            case "ReverseAlphabetical":
                sorted.sort(Comparator.comparing((Catalogue.Asset asset) -> asset.title().toLowerCase()).reversed());
                break;
            default: // PlatformDefined, Slots: catalogue order
        }
        return sorted;
    }

    /** The catalogue's view count plus the users who have the asset in their history. */
    private int views(Catalogue.Asset asset) {
        int views = asset.views();
        for (Map<String, BackendState.History> history : state.history.values()) {
            if (history.containsKey(asset.originId())) views++;
        }
        return views;
    }

    private void videos(Request request, Catalogue.Asset asset) throws IOException {
        if (asset == null || asset.type.equals("Serie")) {
            request.notFound();
            return;
        }
        List<String> mediaTypes = request.queries("mediaTypes");
        String bitrate = request.query("videoBitrate");
        String language = request.query("language");
        String subtitle = request.query("subtitle");
        JsonArray videos = new JsonArray();
        int number = 0;
        for (JsonElement element : Catalogue.array(asset.serie == null || asset.raw.has("LanguageSets") ? asset.raw : asset.serie.raw, "LanguageSets")) {
            JsonObject set = element.getAsJsonObject();
            String audio = set.get("Audio").getAsString();
            String setSubtitle = set.has("Subtitle") && !set.get("Subtitle").isJsonNull() ? set.get("Subtitle").getAsString() : null;
            List<String[]> variants = new ArrayList<>();
            variants.add(new String[]{"application/x-mpegURL", "Adaptive", audio + ".m3u8", "720"});
            // One MP4 per quality code the asset names (an episode takes its serie's); Adaptive is the HLS stream.
            for (JsonElement quality : Catalogue.array(asset.raw.has("Qualities") ? asset.raw : asset.serie.raw, "Qualities")) {
                String code = quality.getAsString();
                if (!code.equals("Adaptive")) variants.add(new String[]{"video/mp4", code, audio + "-" + code + ".mp4", code.replace("p", "")});
            }
            for (String[] variant : variants) {
                number++;
                if (!mediaTypes.isEmpty() && !mediaTypes.contains(variant[0])) continue;
                if (bitrate != null && !bitrate.equals(variant[1])) continue;
                if (language != null && !language.equals(audio)) continue;
                if (subtitle != null && !subtitle.equals(setSubtitle)) continue;
                int height = Integer.parseInt(variant[3]);
                JsonObject video = new JsonObject();
                video.addProperty("Id", Integer.parseInt(asset.id()) * 100 + number);
                video.addProperty("Uri", MediaHandler.url(asset, variant[2]));
                video.addProperty("Width", height * 16 / 9);
                video.addProperty("Height", height);
                video.addProperty("Duration", asset.duration());
                video.addProperty("Language", audio);
                video.addProperty("Subtitle", setSubtitle);
                video.addProperty("MediaType", variant[0]);
                video.addProperty("Bitrate", variant[1]);
                video.addProperty("Encoding", "h264");
                video.add("Timestamp", date(asset.added()));
                videos.add(video);
            }
        }
        request.ok(videos);
    }

    // ----- video assets: lists, related, comments, reactions

    private void videoAssets(Request request, BackendState.User user) throws IOException {
        if (request.is("GET", "video-assets")) {
            List<String> types = new ArrayList<>();
            for (String type : request.queries("movieTypes")) {
                if (type.equals("VideoAssets")) types.addAll(Arrays.asList("Movie", "Serie"));
                else types.add(type);
            }
            if (types.isEmpty()) types.addAll(Arrays.asList("Movie", "Serie"));
            request.ok(page(request, filter(request, types), asset -> content(asset, user)));
            return;
        }
        Catalogue.Asset asset = request.path.size() >= 3 ? catalogue.asset(request.segment(1)) : null;
        if (asset == null) {
            request.notFound();
        } else if (request.is("GET", "video-assets", "*", "related")) {
            request.ok(page(request, related(asset, user), item -> item));
        } else if (request.is("GET", "video-assets", "*", "comments")) {
            comments(request, asset, user);
        } else if (request.is("POST", "video-assets", "*", "comments")) {
            addComment(request, asset, user);
        } else if (request.is("GET", "video-assets", "*", "comments", "summary")) {
            TreeMap<Integer, Integer> counts = new TreeMap<>();
            for (BackendState.Comment comment : state.comments) {
                if (comment.assetOriginId.equals(asset.originId()) && comment.seconds != null) {
                    counts.merge(comment.seconds, 1, Integer::sum);
                }
            }
            JsonArray summary = new JsonArray();
            for (Map.Entry<Integer, Integer> count : counts.entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("Seconds", count.getKey());
                entry.addProperty("Count", count.getValue());
                summary.add(entry);
            }
            request.ok(summary);
        } else if (request.is("GET", "video-assets", "*", "reactions")) {
            TreeMap<Integer, JsonArray> bySecond = new TreeMap<>();
            for (BackendState.Reaction reaction : state.reactions) {
                if (reaction.assetOriginId.equals(asset.originId())) {
                    bySecond.computeIfAbsent(reaction.seconds, seconds -> new JsonArray()).add(reaction.type);
                }
            }
            JsonArray reactions = new JsonArray();
            for (Map.Entry<Integer, JsonArray> entry : bySecond.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("Seconds", entry.getKey());
                item.add("ReactionTypes", entry.getValue());
                reactions.add(item);
            }
            request.ok(reactions);
        } else if (request.is("POST", "video-assets", "*", "reactions")) {
            JsonObject body = request.json();
            String type = string(body, "ReactionType");
            if (!catalogue.strings("reactionTypes").contains(type)) {
                request.error(400, "invalid", "reactionType", "Unknown reaction " + type);
                return;
            }
            int seconds = body.has("Seconds") && !body.get("Seconds").isJsonNull() ? body.get("Seconds").getAsInt() : 0;
            state.reactions.add(new BackendState.Reaction(asset.originId(), type, seconds));
            request.noContent();
        } else {
            request.notFound();
        }
    }

    /** For an episode: its series and the other episodes; otherwise assets sharing a genre; then the channel. */
    private List<JsonObject> related(Catalogue.Asset asset, BackendState.User user) {
        List<JsonObject> related = new ArrayList<>();
        if (asset.serie != null) {
            related.add(metadata(asset.serie, user));
            for (Catalogue.Asset episode : asset.serie.episodes) {
                if (episode != asset) related.add(metadata(episode, user));
            }
        } else {
            for (Catalogue.Asset other : catalogue.assets) {
                if (other != asset && !other.type.equals("Episode") && !Collections.disjoint(asset.genreIds, other.genreIds)) {
                    related.add(metadata(other, user));
                }
            }
        }
        Catalogue.Channel channel = asset.channelId == null ? null : catalogue.channel(asset.channelId);
        if (channel != null) related.add(metadata("Channel", catalogue.channelMetadata(channel)));
        return related;
    }

    private JsonObject metadata(Catalogue.Asset asset, BackendState.User user) {
        return metadata(asset.type, content(asset, user));
    }

    private static JsonObject metadata(String dataType, JsonObject data) {
        JsonObject metadata = new JsonObject();
        metadata.addProperty("DataType", dataType);
        metadata.add("Data", data);
        return metadata;
    }

    private void comments(Request request, Catalogue.Asset asset, BackendState.User user) throws IOException {
        String sortOrder = request.query("sortOrder");
        Integer secondsFrom = request.intQueryOrNull("secondsFrom");
        Integer secondsTo = request.intQueryOrNull("secondsTo");
        long snapshot;
        try {
            // The token pins the list to the comments that existed when it was handed out, so
            // later pages do not shift while new comments arrive.
            snapshot = request.query("token") != null ? Long.parseLong(request.query("token")) : state.nextSequence();
        } catch (NumberFormatException e) {
            request.error(400, "invalid", "token", "Unknown comments token");
            return;
        }
        List<BackendState.Comment> selected = new ArrayList<>();
        for (BackendState.Comment comment : state.comments) {
            if (!comment.assetOriginId.equals(asset.originId()) || comment.sequence > snapshot) continue;
            if ("LatestWithoutTimestamp".equals(sortOrder) && comment.seconds != null) continue;
            if ("Timestamp".equals(sortOrder) && (comment.seconds == null
                    || secondsFrom != null && comment.seconds < secondsFrom
                    || secondsTo != null && comment.seconds > secondsTo)) continue;
            selected.add(comment);
        }
        Comparator<BackendState.Comment> latest = Comparator.comparing((BackendState.Comment comment) -> comment.created)
                .thenComparingLong(comment -> comment.sequence).reversed();
        if ("Timestamp".equals(sortOrder)) {
            Comparator<BackendState.Comment> bySeconds = Comparator.comparing(comment -> comment.seconds);
            // Before a position (secondsTo only) the nearest come first; from a position, the earliest.
            selected.sort((secondsTo != null && secondsFrom == null ? bySeconds.reversed() : bySeconds).thenComparing(latest));
        } else {
            selected.sort(latest);
        }
        JsonObject answer = page(request.intQuery("pageIndex", 1), request.intQuery("pageSize", 30), selected,
                comment -> comment(comment, user));
        Integer from = null;
        Integer to = null;
        for (JsonElement item : answer.getAsJsonArray("Items")) {
            JsonElement seconds = item.getAsJsonObject().get("Seconds");
            if (seconds == null || seconds.isJsonNull()) continue;
            from = from == null ? seconds.getAsInt() : Math.min(from, seconds.getAsInt());
            to = to == null ? seconds.getAsInt() : Math.max(to, seconds.getAsInt());
        }
        answer.addProperty("Token", String.valueOf(snapshot));
        answer.addProperty("SecondsFrom", from);
        answer.addProperty("SecondsTo", to);
        answer.addProperty("IsAllowed", user != null);
        answer.addProperty("IsBanned", false);
        request.ok(answer);
    }

    private void addComment(Request request, Catalogue.Asset asset, BackendState.User user) throws IOException {
        if (user == null) {
            request.error(403, "forbidden", "Auth-Token", "Sign in to comment");
            return;
        }
        JsonObject body = request.json();
        String text = string(body, "Text");
        if (isBlank(text)) {
            request.error(400, "required", "text", "The comment is empty");
            return;
        }
        for (String word : catalogue.strings("obsceneWords")) {
            if (text.toLowerCase().matches("(?s).*\\b" + Pattern.quote(word) + "\\b.*")) {
                request.error(409, "obscene", "text", "The comment contains words that are not allowed");
                return;
            }
        }
        Integer seconds = body.has("Seconds") && !body.get("Seconds").isJsonNull() ? body.get("Seconds").getAsInt() : null;
        long sequence = state.nextSequence();
        BackendState.Comment comment = new BackendState.Comment("c" + sequence, sequence, asset.originId(), user,
                text.trim(), seconds, BackendState.now());
        state.comments.add(comment);
        request.ok(comment(comment, user));
    }

    JsonObject comment(BackendState.Comment comment, BackendState.User user) {
        JsonObject author = new JsonObject();
        author.addProperty("Nickname", comment.author.nickname != null ? comment.author.nickname
                : comment.author.email.replaceFirst("@.*$", ""));
        author.addProperty("PhotoUrl", comment.author.photoUrl);
        JsonObject json = new JsonObject();
        json.addProperty("Id", comment.id);
        json.add("DateCreated", date(comment.created));
        json.addProperty("Text", comment.text);
        json.addProperty("Seconds", comment.seconds);
        json.addProperty("IsComplained", user != null && comment.complainedBy.contains(user.id));
        json.add("Author", author);
        return json;
    }

    private void complaint(Request request, BackendState.User user) throws IOException {
        BackendState.Comment comment = request.is("POST", "comments", "*", "complaints") ? state.comment(request.segment(1)) : null;
        if (comment == null) {
            request.notFound();
        } else if (user == null) {
            request.error(403, "forbidden", "Auth-Token", "Sign in to report a comment");
        } else {
            comment.complainedBy.add(user.id);
            request.noContent();
        }
    }

    // ----- search

    private void search(Request request, BackendState.User user) throws IOException {
        if (request.is("GET", "search", "*") && request.trailingSlash) {
            String query = request.segment(1).trim().toLowerCase();
            String assetType = request.query("assetType");
            List<String> types = assetType == null ? Arrays.asList("Movie", "Serie", "Episode")
                    : assetType.equals("VideoAssets") ? Arrays.asList("Movie", "Serie") : Collections.singletonList(assetType);
            List<String> vodTypes = request.queries("vodTypes");
            String audioLanguage = request.query("audioLanguage");
            List<Catalogue.Asset> found = new ArrayList<>();
            for (Catalogue.Asset asset : catalogue.assets) {
                if (!types.contains(asset.type) || query.isEmpty()) continue;
                if (!vodTypes.isEmpty() && Collections.disjoint(vodTypes, asset.vodTypes)) continue;
                if (audioLanguage != null && !asset.audioLanguages.contains(audioLanguage)) continue;
                if (asset.searchText().contains(query) || genreNamed(asset, query)) found.add(asset);
            }
            // The app reads 404 as "nothing found".
            if (found.isEmpty()) {
                request.error(404, "notFound", "query", "Nothing matches " + query);
            } else {
                request.ok(page(request, found, asset -> content(asset, user)));
            }
        } else if (request.is("GET", "search", "*")) {
            Catalogue.Asset asset = catalogue.asset(request.segment(1));
            if (asset == null) request.notFound();
            else request.ok(content(asset, user));
        } else if (request.is("GET", "search", "*", "similar")) {
            Catalogue.Asset asset = catalogue.asset(request.segment(1));
            if (asset == null) {
                request.notFound();
                return;
            }
            List<String> vodTypes = request.queries("vodTypes");
            List<Catalogue.Asset> similar = new ArrayList<>();
            for (Catalogue.Asset other : catalogue.assets) {
                if (other == asset || other == asset.serie || other.type.equals("Episode")) continue;
                if (Collections.disjoint(asset.genreIds, other.genreIds)) continue;
                if (!vodTypes.isEmpty() && Collections.disjoint(vodTypes, other.vodTypes)) continue;
                similar.add(other);
            }
            similar.sort(Comparator.comparingInt((Catalogue.Asset other) -> shared(asset.genreIds, other.genreIds)).reversed());
            request.ok(page(request, similar, other -> content(other, user)));
        } else {
            request.notFound();
        }
    }

    private boolean genreNamed(Catalogue.Asset asset, String query) {
        for (String id : asset.genreIds) {
            JsonObject genre = catalogue.genres.get(id);
            if (genre != null && genre.get("Name").getAsString().toLowerCase().equals(query)) return true;
        }
        return false;
    }

    private static int shared(List<String> one, List<String> other) {
        List<String> common = new ArrayList<>(one);
        common.retainAll(other);
        return common.size();
    }

    // ----- channels

    private void channels(Request request, BackendState.User user) throws IOException {
        if (request.is("GET", "channels")) {
            String type = request.query("type");
            String genreId = request.query("genreId");
            String language = request.query("language");
            List<Catalogue.Channel> selected = new ArrayList<>();
            for (Catalogue.Channel channel : catalogue.channels) {
                if (type != null && !type.equalsIgnoreCase(channel.raw.get("Type").getAsString())) continue;
                if (genreId != null && !channel.genreIds.contains(genreId)) continue;
                if (language != null && !languages(channel).contains(language)) continue;
                selected.add(channel);
            }
            request.ok(page(request, sortChannels(selected, request.query("sortOrder")), channel -> channel(channel, user, request)));
        } else if (request.is("GET", "channels", "followed")) {
            if (user == null) {
                request.error(403, "forbidden", "Auth-Token", "Sign in first");
                return;
            }
            List<Catalogue.Channel> followed = new ArrayList<>();
            for (Catalogue.Channel channel : catalogue.channels) {
                if (state.followersOf(channel.id()).containsKey(user.id)) followed.add(channel);
            }
            followed.sort(Comparator.comparing((Catalogue.Channel channel) -> state.followersOf(channel.id()).get(user.id)).reversed());
            request.ok(page(request, followed, channel -> channel(channel, user, request)));
        } else if (request.is("GET", "channels", "search", "*")) {
            String query = request.segment(2).trim().toLowerCase();
            String language = request.query("language");
            List<Catalogue.Channel> found = new ArrayList<>();
            for (Catalogue.Channel channel : catalogue.channels) {
                if (query.isEmpty() || language != null && !languages(channel).contains(language)) continue;
                String text = (channel.name() + " " + string(channel.raw, "DescriptionShort") + " "
                        + string(channel.raw, "DescriptionDetailed")).toLowerCase();
                if (text.contains(query)) found.add(channel);
            }
            request.ok(page(request, found, channel -> channel(channel, user, request)));
        } else {
            Catalogue.Channel channel = request.path.size() >= 2 ? catalogue.channel(parseInt(request.segment(1))) : null;
            if (channel == null) {
                request.notFound();
            } else if (request.is("GET", "channels", "*")) {
                request.ok(channel(channel, user, request));
            } else if (request.is("GET", "channels", "*", "similar")) {
                List<Catalogue.Channel> similar = new ArrayList<>();
                for (Catalogue.Channel other : catalogue.channels) {
                    if (other != channel && !Collections.disjoint(channel.genreIds, other.genreIds)) similar.add(other);
                }
                request.ok(page(request, similar, other -> channel(other, user, request)));
            } else if ((request.is("POST", "channels", "*", "follow") || request.is("DELETE", "channels", "*", "follow")) && user == null) {
                request.error(403, "forbidden", "Auth-Token", "Sign in to follow a channel");
            } else if (request.is("POST", "channels", "*", "follow")) {
                state.followersOf(channel.id()).putIfAbsent(user.id, BackendState.now());
                request.noContent();
            } else if (request.is("DELETE", "channels", "*", "follow")) {
                state.followersOf(channel.id()).remove(user.id);
                request.noContent();
            } else {
                request.notFound();
            }
        }
    }

    private List<Catalogue.Channel> sortChannels(List<Catalogue.Channel> channels, String sortOrder) {
        List<Catalogue.Channel> sorted = new ArrayList<>(channels);
        if (sortOrder == null) return sorted;
        switch (sortOrder) {
            case "LatestUpdates":
                sorted.sort(Comparator.comparing((Catalogue.Channel channel) -> Catalogue.instant(channel.raw, "Updated", Instant.EPOCH)).reversed());
                break;
            case "FollowerCount":
                sorted.sort(Comparator.comparingInt(this::followerCount).reversed());
                break;
            case "MostWatched":
                sorted.sort(Comparator.comparingInt((Catalogue.Channel channel) -> channel.raw.get("Views").getAsInt()).reversed());
                break;
            case "Alphabetical":
                sorted.sort(Comparator.comparing(channel -> channel.name().toLowerCase()));
                break;
            case "ReverseAlphabetical":
                sorted.sort(Comparator.comparing((Catalogue.Channel channel) -> channel.name().toLowerCase()).reversed());
                break;
            default: // PlatformDefined: catalogue order
        }
        return sorted;
    }

    private int followerCount(Catalogue.Channel channel) {
        return channel.raw.get("FollowerCount").getAsInt() + state.followersOf(channel.id()).size();
    }

    private static List<String> languages(Catalogue.Channel channel) {
        List<String> languages = new ArrayList<>();
        for (JsonElement language : Catalogue.array(channel.raw, "Languages")) languages.add(language.getAsString());
        return languages;
    }

    private JsonObject channel(Catalogue.Channel channel, BackendState.User user, Request request) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"Id", "Type", "Name", "DescriptionShort", "DescriptionDetailed", "Languages", "Created", "Updated"}) {
            if (channel.raw.has(key)) json.add(key, channel.raw.get(key).deepCopy());
        }
        int movies = 0;
        int series = 0;
        int episodes = 0;
        List<Catalogue.Asset> owned = new ArrayList<>();
        for (Catalogue.Asset asset : catalogue.assets) {
            if (asset.channelId == null || asset.channelId != channel.id()) continue;
            if (asset.type.equals("Movie")) movies++;
            if (asset.type.equals("Serie")) series++;
            if (asset.type.equals("Episode")) episodes++;
            if (!asset.type.equals("Episode")) owned.add(asset);
        }
        JsonObject count = new JsonObject();
        count.addProperty("Movies", movies);
        count.addProperty("Series", series);
        count.addProperty("Episodes", episodes);
        json.add("ContentCount", count);
        JsonObject statistics = new JsonObject();
        statistics.addProperty("FollowerCount", followerCount(channel));
        statistics.addProperty("IsFollowed", user != null && state.followersOf(channel.id()).containsKey(user.id));
        json.add("Statistics", statistics);
        Integer videoAssetCount = request.intQueryOrNull("videoAssetCount");
        if (videoAssetCount != null) {
            JsonArray videoAssets = new JsonArray();
            for (Catalogue.Asset asset : sort(owned, "LatestAdditions")) {
                if (videoAssets.size() >= videoAssetCount) break;
                JsonObject item = new JsonObject();
                item.addProperty("Id", parseInt(asset.id()));
                item.addProperty("OriginId", asset.originId());
                item.addProperty("Title", asset.title());
                item.addProperty("Type", asset.type);
                videoAssets.add(item);
            }
            json.add("VideoAssets", videoAssets);
        }
        return json;
    }

    // ----- customer: watch later, history, likes

    private void customer(Request request, BackendState.User user) throws IOException {
        if (user == null) {
            request.error(403, "forbidden", "Auth-Token", "Sign in first");
            return;
        }
        String list = request.path.size() >= 2 ? request.segment(1) : "";
        if (request.is("GET", "customer", "video-asset-info", "*")) {
            Catalogue.Asset asset = catalogue.asset(request.segment(2));
            if (asset == null) request.notFound();
            else request.ok(customerInfo(asset, user));
        } else if (request.is("GET", "customer", "content", "likes")) {
            request.ok(page(request, assetsIn(state.listOf(state.likes, user)), asset -> metadata(asset, user)));
        } else if (!list.equals("watchlater") && !list.equals("history") && !list.equals("likes")) {
            request.notFound();
        } else if (request.is("POST", "customer", list)) {
            Map<String, String> form = request.form();
            Catalogue.Asset asset = catalogue.asset(form.get("AssetOriginId"));
            if (asset == null) {
                request.error(isBlank(form.get("AssetOriginId")) ? 400 : 404, "notFound", "assetOriginId",
                        "No asset " + form.get("AssetOriginId"));
                return;
            }
            if (list.equals("history")) {
                double percentage;
                int seconds;
                try {
                    percentage = Double.parseDouble(form.get("Percentage"));
                    seconds = Integer.parseInt(form.get("Seconds"));
                } catch (NumberFormatException | NullPointerException e) {
                    request.error(400, "invalid", "percentage", "Percentage and Seconds must be numbers");
                    return;
                }
                LinkedHashMap<String, BackendState.History> history = state.listOf(state.history, user);
                history.remove(asset.originId());
                history.put(asset.originId(), new BackendState.History(BackendState.now(), percentage, seconds));
            } else {
                LinkedHashMap<String, Instant> entries = state.listOf(list.equals("likes") ? state.likes : state.watchLater, user);
                entries.putIfAbsent(asset.originId(), BackendState.now());
            }
            request.noContent();
        } else if (request.is("DELETE", "customer", list, "*")) {
            Catalogue.Asset asset = catalogue.asset(request.segment(2));
            if (asset == null) {
                request.notFound();
                return;
            }
            listMap(list, user).remove(asset.originId());
            request.noContent();
        } else if (request.is("DELETE", "customer", list) && !list.equals("likes")) {
            listMap(list, user).clear();
            request.noContent();
        } else if (request.is("GET", "customer", list, "video-assets") && !list.equals("likes")) {
            request.ok(page(request, assetsIn(listMap(list, user)), asset -> content(asset, user)));
        } else if (request.is("GET", "customer", list, "ids") || request.is("GET", "customer", "likes")) {
            JsonArray ids = new JsonArray();
            for (Catalogue.Asset asset : assetsIn(listMap(list, user))) ids.add(asset.originId());
            request.ok(ids);
        } else {
            request.notFound();
        }
    }

    private Map<String, ?> listMap(String list, BackendState.User user) {
        return list.equals("history") ? state.listOf(state.history, user)
                : state.listOf(list.equals("likes") ? state.likes : state.watchLater, user);
    }

    /** The assets of a customer list, last added first. */
    private List<Catalogue.Asset> assetsIn(Map<String, ?> list) {
        List<Catalogue.Asset> assets = new ArrayList<>();
        for (String originId : list.keySet()) assets.add(0, catalogue.asset(originId));
        return assets;
    }

    // ----- news feed, blog, feedbacks

    private void newsFeed(Request request, BackendState.User user) throws IOException {
        if (!request.is("GET", "news-feed")) {
            request.notFound();
            return;
        }
        List<JsonObject> feed = new ArrayList<>();
        for (JsonElement element : Catalogue.array(catalogue.root, "newsFeed")) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject data = feedData(string(entry, "DataType"), string(entry, "DataId"), user);
            if (data == null) continue;
            JsonObject item = new JsonObject();
            for (String key : new String[]{"PublishingDate", "Title", "Type", "Layout", "DataType"}) item.add(key, entry.get(key));
            item.add("Data", data);
            feed.add(item);
        }
        feed.sort(Comparator.comparing((JsonObject item) -> Instant.parse(item.get("PublishingDate").getAsString())).reversed());
        Instant newest;
        Instant oldest;
        try {
            newest = request.query("newest") == null ? null : Instant.ofEpochSecond(Long.parseLong(request.query("newest")));
            oldest = request.query("oldest") == null ? null : Instant.ofEpochSecond(Long.parseLong(request.query("oldest")));
        } catch (NumberFormatException e) {
            request.error(400, "invalid", "newest", "Unknown page token");
            return;
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : feed) {
            Instant published = Instant.parse(item.get("PublishingDate").getAsString());
            if (newest != null && !published.isAfter(newest) || oldest != null && !published.isBefore(oldest)) continue;
            items.add(item);
        }
        // Newer items are taken from just after the newest token, so none is skipped.
        if (newest != null && oldest == null && items.size() > NEWS_PAGE_SIZE) {
            items = items.subList(items.size() - NEWS_PAGE_SIZE, items.size());
        } else if (items.size() > NEWS_PAGE_SIZE) {
            items = items.subList(0, NEWS_PAGE_SIZE);
        }
        if (items.isEmpty() && (newest != null || oldest != null)) {
            request.error(404, "notFound", newest != null ? "newest" : "oldest", "No more news");
            return;
        }
        JsonObject answer = new JsonObject();
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        answer.add("Items", array);
        Instant now = BackendState.now();
        answer.addProperty("Newest", String.valueOf(items.isEmpty() ? now.getEpochSecond()
                : Instant.parse(items.get(0).get("PublishingDate").getAsString()).getEpochSecond()));
        answer.addProperty("Oldest", String.valueOf(items.isEmpty() ? now.getEpochSecond()
                : Instant.parse(items.get(items.size() - 1).get("PublishingDate").getAsString()).getEpochSecond()));
        request.ok(answer);
    }

    private JsonObject feedData(String dataType, String dataId, BackendState.User user) {
        if ("Channel".equals(dataType)) {
            Catalogue.Channel channel = catalogue.channel(parseInt(dataId));
            return channel == null ? null : catalogue.channelMetadata(channel);
        }
        if ("BlogPost".equals(dataType)) {
            JsonObject post = catalogue.blogPost(parseInt(dataId));
            return post == null ? null : blogPost(post);
        }
        Catalogue.Asset asset = catalogue.asset(dataId);
        return asset == null || !asset.type.equals(dataType) ? null : content(asset, user);
    }

    private void blogPosts(Request request) throws IOException {
        if (!request.is("GET", "blog-posts")) {
            request.notFound();
            return;
        }
        List<JsonObject> posts = new ArrayList<>(catalogue.blogPosts);
        posts.sort(Comparator.comparing((JsonObject post) -> Instant.parse(post.get("PublishingDate").getAsString())).reversed());
        request.ok(page(request, posts, this::blogPost));
    }

    private JsonObject blogPost(JsonObject post) {
        JsonObject json = post.deepCopy();
        int id = post.get("Id").getAsInt();
        json.addProperty("Url", "http://" + BLOG_HOST + "/posts/" + id);
        json.addProperty("ImageUrl", IMAGES + "/blog-posts/" + id + "/image");
        json.addProperty("AuthorAvatarUrl", IMAGES + "/blog-authors/" + string(post, "AuthorName").toLowerCase().replace(' ', '-') + "/avatar");
        return json;
    }

    private void feedback(Request request) throws IOException {
        if (!request.is("POST", "feedbacks")) {
            request.notFound();
            return;
        }
        JsonObject body = request.json();
        if (isBlank(string(body, "Message"))) {
            request.error(400, "required", "message", "The message is empty");
            return;
        }
        JsonObject feedback = new JsonObject();
        for (String key : new String[]{"Email", "Subject", "Message"}) feedback.add(key, body.has(key) ? body.get(key) : JsonNull.INSTANCE);
        state.feedbacks.add(feedback);
        request.json(201, feedback);
    }

    // ----- partner (hulu) series

    private void partners(Request request) throws IOException {
        if (request.is("GET", "partners", "hulu", "series")) {
            request.ok(page(request, catalogue.huluSeries, this::huluSeries));
        } else if (request.is("GET", "partners", "hulu", "series", "*")) {
            JsonObject series = catalogue.huluSeries(request.segment(3));
            if (series == null) request.notFound();
            else request.ok(huluSeries(series));
        } else if (request.is("GET", "partners", "hulu", "series", "*", "episodes")) {
            JsonObject series = catalogue.huluSeries(request.segment(3));
            if (series == null) {
                request.notFound();
                return;
            }
            List<JsonObject> episodes = new ArrayList<>();
            for (JsonElement episode : Catalogue.array(series, "Episodes")) episodes.add(huluEpisode(series, episode.getAsJsonObject()));
            request.ok(page(request, episodes, episode -> episode));
        } else if (request.is("GET", "partners", "hulu", "episodes", "*")) {
            for (JsonObject series : catalogue.huluSeries) {
                for (JsonElement episode : Catalogue.array(series, "Episodes")) {
                    if (string(episode.getAsJsonObject(), "Id").equals(request.segment(3))) {
                        request.ok(huluEpisode(series, episode.getAsJsonObject()));
                        return;
                    }
                }
            }
            request.notFound();
        } else if (request.is("GET", "partners", "hulu", "search", "*")) {
            String query = request.segment(3).trim().toLowerCase();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject series : catalogue.huluSeries) {
                String text = (string(series, "Title") + " " + string(series, "Description") + " " + string(series, "Genre")).toLowerCase();
                if (!query.isEmpty() && text.contains(query)) found.add(series);
            }
            if (found.isEmpty()) request.error(404, "notFound", "query", "Nothing matches " + query);
            else request.ok(page(request, found, this::huluSeries));
        } else {
            request.notFound();
        }
    }

    private static String huluArtwork(String seriesId) {
        return IMAGES + "/partners/hulu/series/" + seriesId + "/image";
    }

    private JsonObject huluSeries(JsonObject series) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"Id", "Title", "Description", "Genre", "ReleaseDate"}) json.add(key, series.get(key));
        json.addProperty("ArtworkUrl", huluArtwork(string(series, "Id")));
        json.addProperty("EpisodesCount", Catalogue.array(series, "Episodes").size());
        return json;
    }

    private JsonObject huluEpisode(JsonObject series, JsonObject episode) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"Id", "Title", "EpisodeNumber", "SeasonNumber", "Description", "Videos"}) json.add(key, episode.get(key));
        String artwork = IMAGES + "/partners/hulu/episodes/" + string(episode, "Id") + "/image";
        json.addProperty("ArtworkUrl", artwork);
        json.addProperty("ArtworkLargeUrl", artwork + "/large");
        JsonObject serie = new JsonObject();
        serie.add("Id", series.get("Id"));
        serie.add("Title", series.get("Title"));
        serie.add("Genre", series.get("Genre"));
        serie.addProperty("ArtworkUrl", huluArtwork(string(series, "Id")));
        json.add("Serie", serie);
        return json;
    }

    // ----- helpers

    private static <T> JsonObject page(Request request, List<T> items, Function<T, JsonObject> toJson) {
        return page(request.intQuery("pageIndex", 1), request.intQuery("pageSize", 20), items, toJson);
    }

    /** {"Items": the page's items, "Total": all items}; pageIndex counts from 1. */
    private static <T> JsonObject page(int pageIndex, int pageSize, List<T> items, Function<T, JsonObject> toJson) {
        int size = Math.max(1, pageSize);
        int from = (Math.max(1, pageIndex) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) page.add(toJson.apply(items.get(i)));
        JsonObject answer = new JsonObject();
        answer.add("Items", page);
        answer.addProperty("Total", items.size());
        return answer;
    }

    private static JsonElement date(Instant instant) {
        return instant == null ? JsonNull.INSTANCE : new JsonPrimitive(instant.toString());
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }
}
