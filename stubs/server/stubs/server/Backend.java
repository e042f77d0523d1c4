/*
 * Stand-in for the current app's backend (com.obbelio.android.data): starts one StandInServer with
 * every host the app reaches routed — the API, CMS and token hosts of BackendApiConfig LIVE and TEST
 * (sharing one state), the geo lookup, the image host, the media host of the video files, the
 * blog pages and the web site's pages that the app opens (the partner player page, the FAQ) — over
 * the catalogue in stubs/server/catalogue.json and an in-memory state, and lets a test read that
 * state back.
 *
 *     Backend backend = Backend.start();      // or Backend.mount(server) on a StandInServer shared with other stand-ins
 *     ...
 *     backend.feedbacks(); backend.watchLater("demo@obbelio.example"); ...
 *     backend.stop();
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    public static final String API_HOST = "api.obbelio.example";
    public static final String CMS_HOST = "cms.obbelio.example";
    public static final String TOKEN_HOST = "token.obbelio.example";
    public static final String API_TEST_HOST = "api-test.obbelio.example";
    public static final String CMS_TEST_HOST = "cms-test.obbelio.example";
    public static final String TOKEN_TEST_HOST = "token-test.obbelio.example";
    public static final String GEO_HOST = "geo.api.example";
    public static final String IMAGES_HOST = "images.videos.example";
    public static final String MEDIA_HOST = MediaHandler.HOST;
    public static final String BLOG_HOST = ApiHandler.BLOG_HOST;
    public static final String PORTAL_HOST = "www.videoportal.example";

    private final StandInServer server;
    private final Catalogue catalogue;
    private final BackendState state = new BackendState();
    private final ApiHandler api;

    private Backend(StandInServer server) throws IOException {
        this.server = server;
        catalogue = new Catalogue(Catalogue.defaultFile());
        api = new ApiHandler(catalogue, state);
        seed();
        TokenHandler token = new TokenHandler(state);
        CmsHandler cms = new CmsHandler(catalogue);
        server.route(API_HOST, api).route(API_TEST_HOST, api)
                .route(CMS_HOST, cms).route(CMS_TEST_HOST, cms)
                .route(TOKEN_HOST, token).route(TOKEN_TEST_HOST, token)
                .route(GEO_HOST, new GeoHandler(state))
                .route(IMAGES_HOST, new ImageHandler(state))
                .route(MEDIA_HOST, new MediaHandler(catalogue))
                .route(BLOG_HOST, this::blogPage)
                .route(PORTAL_HOST, this::webPage);
        // the web site of each language the catalogue has (www.{language}.videosite.example)
        Set<String> languages = new LinkedHashSet<>();
        for (Catalogue.Asset asset : catalogue.assets) languages.addAll(asset.audioLanguages);
        for (String language : languages) server.route("www." + language + ".videosite.example", this::webPage);
    }

    /** A new backend with fresh state on a new StandInServer, started (the JVM's HTTP proxy points at it). */
    public static Backend start() throws IOException {
        Backend backend = mount(new StandInServer());
        backend.server.start();
        return backend;
    }

    /** A new backend with fresh state, its hosts routed on {@code server} (which the caller starts and stops). */
    public static Backend mount(StandInServer server) throws IOException {
        return new Backend(server);
    }

    /** The proxy server: every request it received, and route() for further stand-in hosts. */
    public StandInServer server() {
        return server;
    }

    public void stop() {
        server.stop();
    }

    /** How long the video file at the url lasts in milliseconds, as the media host serves it, or -1 where it serves none. */
    public int mediaMillis(String url) {
        Matcher file = Pattern.compile("http://" + MEDIA_HOST + "/videos/([^/]+)/[^/]+").matcher(url);
        Catalogue.Asset asset = file.matches() ? catalogue.asset(file.group(1)) : null;
        return asset == null || asset.type.equals("Serie") ? -1 : asset.duration() * 1000;
    }

    /** Forgets every issued access token, as when they expire: the next call with one gets 401. */
    public void expireTokens() {
        synchronized (state) {
            state.tokens.clear();
        }
    }

    /** The country the geo lookup answers ("us" at start). */
    public void setCountry(String countryCode) {
        synchronized (state) {
            state.countryCode = countryCode;
        }
    }

    /** Adds a user who can sign in at once. */
    public void addUser(String email, String password, String nickname) {
        synchronized (state) {
            state.addUser(email, password).nickname = nickname;
        }
    }

    /** The user's profile as GET /users/profile answers it, or null for an unknown e-mail. */
    public JsonObject profile(String email) {
        synchronized (state) {
            BackendState.User user = state.userByEmail(email);
            return user == null ? null : ApiHandler.profile(user);
        }
    }

    /** The bytes of the user's uploaded photo, or null. */
    public byte[] photo(String email) {
        synchronized (state) {
            BackendState.User user = state.userByEmail(email);
            return user == null ? null : user.photo;
        }
    }

    /** The feedbacks received ({Email, Subject, Message}), oldest first. */
    public List<JsonObject> feedbacks() {
        synchronized (state) {
            List<JsonObject> feedbacks = new ArrayList<>();
            for (JsonObject feedback : state.feedbacks) feedbacks.add(feedback.deepCopy());
            return feedbacks;
        }
    }

    /** The e-mail addresses a password-reset mail was sent to. */
    public List<String> passwordResetMails() {
        synchronized (state) {
            return new ArrayList<>(state.resetMails);
        }
    }

    /** The OriginIds on the user's watch-later list, last added first. */
    public List<String> watchLater(String email) {
        return list(state.watchLater, email);
    }

    /** The OriginIds the user liked, last added first. */
    public List<String> likes(String email) {
        return list(state.likes, email);
    }

    /** The OriginIds in the user's history, last watched first. */
    public List<String> history(String email) {
        return list(state.history, email);
    }

    /** The user's CustomerInfo for an asset as the API answers it ({LikeAddedTimestamp, WatchLaterAddedTimestamp, History{AddedTimestamp, Percentage, Seconds}}). */
    public JsonObject customerInfo(String email, String originId) {
        synchronized (state) {
            BackendState.User user = state.userByEmail(email);
            Catalogue.Asset asset = catalogue.asset(originId);
            return user == null || asset == null ? null : api.customerInfo(asset, user);
        }
    }

    /** The ids of the channels the user follows. */
    public List<Integer> followedChannels(String email) {
        synchronized (state) {
            BackendState.User user = state.userByEmail(email);
            List<Integer> channels = new ArrayList<>();
            for (Map.Entry<Integer, LinkedHashMap<String, Instant>> entry : state.followers.entrySet()) {
                if (user != null && entry.getValue().containsKey(user.id)) channels.add(entry.getKey());
            }
            return channels;
        }
    }

    /** The channel's follower count as the API answers it. */
    public int followerCount(int channelId) {
        synchronized (state) {
            Catalogue.Channel channel = catalogue.channel(channelId);
            return channel.raw.get("FollowerCount").getAsInt() + state.followersOf(channelId).size();
        }
    }

    /** The comments on an asset in the API's form, each with "Complaints" (how many users reported it), oldest first. */
    public List<JsonObject> comments(String originId) {
        synchronized (state) {
            List<JsonObject> comments = new ArrayList<>();
            for (BackendState.Comment comment : state.comments) {
                if (!comment.assetOriginId.equals(originId)) continue;
                JsonObject json = api.comment(comment, null);
                json.addProperty("Complaints", comment.complainedBy.size());
                comments.add(json);
            }
            return comments;
        }
    }

    /** The reaction types sent for an asset, in arrival order. */
    public List<String> reactions(String originId) {
        synchronized (state) {
            List<String> reactions = new ArrayList<>();
            for (BackendState.Reaction reaction : state.reactions) {
                if (reaction.assetOriginId.equals(originId)) reactions.add(reaction.type);
            }
            return reactions;
        }
    }

    private List<String> list(Map<String, ? extends Map<String, ?>> lists, String email) {
        synchronized (state) {
            BackendState.User user = state.userByEmail(email);
            List<String> originIds = new ArrayList<>();
            Map<String, ?> list = user == null ? null : lists.get(user.id);
            if (list != null) {
                for (String originId : list.keySet()) originIds.add(0, originId);
            }
            return originIds;
        }
    }

    /** Users, comments and reactions the catalogue starts with. */
    private void seed() {
        for (JsonElement element : Catalogue.array(catalogue.root, "users")) {
            JsonObject user = element.getAsJsonObject();
            BackendState.User added = state.addUser(user.get("Email").getAsString(), user.get("Password").getAsString());
            added.nickname = user.get("Nickname").getAsString();
            added.firstName = user.has("FirstName") ? user.get("FirstName").getAsString() : null;
            added.lastName = user.has("LastName") ? user.get("LastName").getAsString() : null;
        }
        for (JsonElement element : Catalogue.array(catalogue.root, "comments")) {
            JsonObject comment = element.getAsJsonObject();
            long sequence = state.nextSequence();
            state.comments.add(new BackendState.Comment("c" + sequence, sequence, comment.get("AssetOriginId").getAsString(),
                    state.userByEmail(comment.get("Email").getAsString()), comment.get("Text").getAsString(),
                    comment.has("Seconds") ? comment.get("Seconds").getAsInt() : null,
                    Instant.parse(comment.get("DateCreated").getAsString())));
        }
        for (JsonElement element : Catalogue.array(catalogue.root, "reactions")) {
            JsonObject reaction = element.getAsJsonObject();
            state.reactions.add(new BackendState.Reaction(reaction.get("AssetOriginId").getAsString(),
                    reaction.get("ReactionType").getAsString(), reaction.get("Seconds").getAsInt()));
        }
    }

    /** The blog's page of a post, where BlogPost.Url points: /posts/{id}. */
    private void blogPage(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        JsonObject post = null;
        if (request.is("GET", "posts", "*") && request.segment(1).matches("\\d{1,9}")) {
            post = catalogue.blogPost(Integer.parseInt(request.segment(1)));
        }
        if (post == null) {
            request.notFound();
            return;
        }
        String title = post.get("Title").getAsString().replace("<", "&lt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + post.get("Content").getAsString() + "</body></html>";
        request.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The web site's pages: the partner player page of a Hulu episode (/partner/hulu/{id}/) and the FAQ (/about/faq-mobile.aspx). */
    private void webPage(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        String title = null;
        String text = null;
        if (request.is("GET", "partner", "hulu", "*")) {
            for (JsonObject series : catalogue.huluSeries) {
                for (JsonElement element : Catalogue.array(series, "Episodes")) {
                    JsonObject episode = element.getAsJsonObject();
                    if (episode.get("Id").getAsString().equals(request.segment(2))) {
                        title = series.get("Title").getAsString() + ": " + episode.get("Title").getAsString();
                        text = episode.get("Description").getAsString();
                    }
                }
            }
        } else if (request.is("GET", "about", "faq-mobile.aspx")) {
            title = "FAQ";
            text = "Questions and answers about the app.";
        }
        if (title == null) {
            request.notFound();
            return;
        }
        title = title.replace("<", "&lt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text.replace("<", "&lt;") + "</p></body></html>";
        request.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
