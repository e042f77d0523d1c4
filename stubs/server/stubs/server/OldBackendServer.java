/*
 * Stand-in for the older generation's backend: the ASP.NET web service that
 * com.obbelio.android.servercommunication calls at http://www.backend.example/ws/service.asmx
 * (Configuration.BackendConfig.Live), with GET requests and query parameters, answered in the XML
 * that its parsers read: InitLoginEx, GetMovieList, GetUserMovieList, GetItemList, GetMovieDetail,
 * GetFestivalList, UserAction (register, password and PIN reset, favourites), UserSocialAction
 * (ratings and festival votes), Action (video urls, ad schema, play and ad reports, parameters,
 * translations, log messages), Pay, GetSubscriptionStatus and PlayHeartbeat.
 * It serves the catalogue of stubs/server/old_catalogue.xml and keeps users, logins, ratings,
 * favourites, the titles each user started for free, play reports, heartbeats and ad plays in
 * memory. Payment answers unpaid: a purchase gets the payment page's form, the page refuses it,
 * nothing is ever bought, so the older app's purchase gate and its heartbeat check stay in force.
 * The same host serves the art, media (as long as the title's runtime or the clip's kind lasts),
 * tracking pixel, payment page and festival page urls that its answers name, and the FAQ page of the web site (www.<language>.obbelio.com). Mount it with
 * OldBackendServer.mount(server), which also mounts the feedback hosts (OldFeedbackServer).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OldBackendServer implements HttpHandler {
    public static final String HOST = "www.backend.example";
    public static final String CHAT_URL = "http://chat.backend.example";
    static final String BASE_URL = "http://" + HOST;
    private static final String SERVICE = "/ws/service.asmx/";
    private static final String OK = "OK";
    private static final String ERROR = "Error";
    private static final List<String> LANGUAGES = List.of("en", "de", "fr");

    /** An account: registered through UserAction or made on the first Facebook sign-in. */
    public static class User {
        public final String id;
        public final String email;
        public final String password;
        public final String firstName;
        public final String lastName;
        public final String facebookToken;

        User(String id, String email, String password, String firstName, String lastName, String facebookToken) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
            this.facebookToken = facebookToken;
        }
    }

    /** One report as it arrived: kind is "login", "clip", "heartbeat", "ad", "log", "pixel" or "mail". */
    public static class Report {
        public final String kind;
        public final String email;
        public final String subject;
        public final String detail;

        Report(String kind, String email, String subject, String detail) {
            this.kind = kind;
            this.email = email;
            this.subject = subject;
            this.detail = detail;
        }
    }

    private final Map<String, Map<String, String>> titles = new LinkedHashMap<>();
    private final List<Map<String, String>> genres;
    private final List<Map<String, String>> languages;
    private final List<Map<String, String>> ageRatings;
    private final List<Map<String, String>> news;
    private final List<Map<String, String>> festivals;
    private final List<Map<String, String>> splashes;
    private final List<Map<String, String>> translations;
    private final String country;
    private volatile String liveId;
    private final String promotedGenres;
    private final Map<String, String> clipLengths;

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Integer>> ratings = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> library = new ConcurrentHashMap<>();
    private final Map<String, String> playPositions = new ConcurrentHashMap<>();
    private final List<Report> reports = Collections.synchronizedList(new ArrayList<>());

    public OldBackendServer() throws Exception {
        File file = new File(System.getProperty("basedir", "."), "stubs/server/old_catalogue.xml");
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        for (Map<String, String> title : entries(root, "title")) {
            titles.put(title.get("id"), title);
        }
        genres = entries(root, "genre");
        languages = entries(root, "language");
        ageRatings = entries(root, "agerating");
        news = entries(root, "item");
        festivals = entries(root, "festival");
        splashes = entries(root, "splash");
        translations = entries(root, "text");
        country = root.getAttribute("country");
        liveId = entries(root, "live").get(0).get("id");
        promotedGenres = entries(root, "promotedgenres").get(0).get("genres");
        clipLengths = entries(root, "cliplengths").get(0);
    }

    /** Routes the backend host to a new OldBackendServer and the feedback hosts to a new OldFeedbackServer. */
    public static OldBackendServer mount(StandInServer server) throws Exception {
        OldBackendServer backend = new OldBackendServer();
        OldFeedbackServer feedback = new OldFeedbackServer();
        server.route(HOST, backend).route(OldFeedbackServer.HOST, feedback).route(OldFeedbackServer.LOG_HOST, feedback);
        // the web site of each language, whose FAQ page the older app's help opens
        for (Map<String, String> language : backend.languages) server.route("www." + language.get("id") + ".obbelio.com", backend);
        return backend;
    }

    /** Starts (an id) or ends (null) the live stream that the login answers name. */
    public void setLiveStream(String id) {
        liveId = id;
    }

    /** How long the media at the url lasts in milliseconds: a title's movie its runtime, a clip its kind's length; -1 for media it serves none of. */
    public int mediaMillis(String url) {
        // Only urls shaped {BASE_URL}/media/{id}/{kind}_{language}.m3u8 match, and the language is
        // not checked against the title's. E.g. movie_EN.m3u8 for a title with runtime 95 gives
        // 5,700,000, while trailer_EN.m3u8 gives the cliplengths entry for trailer times 1000. Any
        // other kind or path gives -1.
        Matcher media = Pattern.compile(BASE_URL + "/media/([^/]+)/([a-z]+)_[A-Za-z]+\\.m3u8").matcher(url);
        Map<String, String> title = media.matches() ? titles.get(media.group(1)) : null;
        if (title != null && media.group(2).equals("movie")) return Integer.parseInt(title.get("runtime")) * 60_000;
        return media.matches() && clipLengths.containsKey(media.group(2)) ? Integer.parseInt(clipLengths.get(media.group(2))) * 1000 : -1;
    }

    public User user(String email) {
        return users.get(email.toLowerCase(Locale.ROOT));
    }

    public List<Report> reports(String kind) {
        List<Report> result = new ArrayList<>();
        synchronized (reports) {
            for (Report report : reports) {
                if (report.kind.equals(kind)) result.add(report);
            }
        }
        return result;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith(SERVICE)) {
            StandInServer.send(exchange, 200, "text/xml; charset=utf-8", answer(path.substring(SERVICE.length()), q));
        } else if (path.startsWith("/art/")) {
            sendPicture(exchange, path);
        } else if (path.startsWith("/media/") && mediaMillis(BASE_URL + path) >= 0) {
            // one segment, as long as the media lasts
            int seconds = mediaMillis(BASE_URL + path) / 1000;
            // The playlist has one segment as long as the whole media, e.g. 5700 seconds for a
            // 95-minute movie.
            StandInServer.send(exchange, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:" + seconds
                    + "\n#EXTINF:" + seconds + ",\n" + BASE_URL + path.replace(".m3u8", "_0.ts") + "\n#EXT-X-ENDLIST\n");
        } else if (path.startsWith("/pixel")) {
            // The pixel records the raw query and answers an empty body, not image bytes, whatever
            // the query holds.
            reports.add(new Report("pixel", q.getOrDefault("email", ""), q.getOrDefault("e", ""), exchange.getRequestURI().getRawQuery()));
            StandInServer.send(exchange, 200, "image/gif", "");
        } else if (path.equals("/pay/hpp")) {
            // the payment page refuses every payment
            Map<String, String> form = query(StandInServer.body(exchange));
            // Only merchantReference is read from the posted form; the amount, currency and
            // shopper are ignored.
            exchange.getResponseHeaders().set("Location", BASE_URL + "/pay/result?authResult=REFUSED&merchantReference="
                    + encode(form.getOrDefault("merchantReference", "")));
            StandInServer.send(exchange, 302, "text/plain", "");
        } else if (path.equals("/pay/result")) {
            StandInServer.send(exchange, 200, "text/html", "<html><body><p>Payment " + escape(q.getOrDefault("authResult", ""))
                    + "</p></body></html>");
        } else if (path.equals("/festival/info")) {
            StandInServer.send(exchange, 200, "text/html", "<html><body><h1>" + escape(festivals.get(0).get("name"))
                    + "</h1><p>" + escape(festivals.get(0).get("subtitle")) + "</p></body></html>");
        } else if (path.equals("/about/faq-mobile.aspx")) {
            StandInServer.send(exchange, 200, "text/html", "<html><body><h1>FAQ</h1><p>Questions and answers about the app.</p></body></html>");
        } else {
            StandInServer.send(exchange, 404, "text/plain", "not found: " + path);
        }
    }

    String answer(String method, Map<String, String> q) {
        switch (method) {
            case "InitLoginEx": return initLogin(q);
            case "GetMovieList": return movieList(q.get("sCriteria"), q, null);
            case "GetUserMovieList": return userMovieList(q);
            case "GetItemList": return itemList(q);
            case "GetMovieDetail": return movieDetail(q.get("sMovieId"));
            case "GetFestivalList": return festivalList(q);
            case "UserAction": return userAction(q);
            case "UserSocialAction": return socialAction(q);
            case "Action": return action(q);
            case "Pay": return pay(q);
            case "GetSubscriptionStatus": return subscriptionStatus(q);
            case "PlayHeartbeat": return heartbeat(q);
            default: return error("Unknown method " + method);
        }
    }

    // region sign-in

    private String initLogin(Map<String, String> q) {
        String email = q.getOrDefault("sUserEmail", "");
        String password = q.getOrDefault("sPassword", "");
        String optional = q.getOrDefault("sOptionalData", "");
        String countryParameter = q.getOrDefault("sCountryCode", "");
        String language = language(q);
        User user = null;
        String message = null;
        String facebookExpiry = null;
        // A Facebook sign-in travels in sCountryCode as fbt:{token}|fbe:{expiry}. E.g.
        // fbt:abc|fbe:99 gives token abc and expiry 99, while fbt:abc alone gives an empty expiry,
        // so no fbe element is written. The token is never checked, so any text signs in.
        if (countryParameter.startsWith("fbt:")) {
            int expiry = countryParameter.indexOf("|fbe:");
            String token = expiry < 0 ? countryParameter.substring(4) : countryParameter.substring(4, expiry);
            facebookExpiry = expiry < 0 ? "" : countryParameter.substring(expiry + 5);
            user = facebookUser(token);
        } else if (!email.isEmpty() || !password.isEmpty()) {
            user = authenticate(email, password);
            if (user == null) message = "Wrong e-mail or password";
        }
        // Every InitLoginEx call is reported; a failed or anonymous one is reported with an empty
        // e-mail.
        reports.add(new Report("login", user == null ? "" : user.email, language, q.getOrDefault("sDeviceInfo", "")));

        StringBuilder sb = start(message == null ? OK : ERROR, message);
        // The country comes from the catalogue, not from the request. The values that follow are
        // the same for every caller.
        element(sb, "sCountryCode", country);
        element(sb, "sLanguage", language);
        element(sb, "op", "1");
        element(sb, "SVOD", "f");
        element(sb, "tvs", "t");
        element(sb, "artwork0", BASE_URL + "/art/movie/[mid]_[LANG].png");
        element(sb, "artwork1", BASE_URL + "/art/movie/[mid]_[size].png");
        element(sb, "artworkF", BASE_URL + "/art/festival/[fid]_[type]_[fstat].png");
        element(sb, "artworkS", BASE_URL + "/art/splash/[mid]_[LANG].png");
        if (user != null) {
            element(sb, "cp", user.id);
            element(sb, "ufn", user.firstName);
            element(sb, "uln", user.lastName);
            element(sb, "uev", "t");
            if (user.facebookToken != null) {
                element(sb, "uve", user.email);
                element(sb, "uvp", user.password);
                element(sb, "fbt", user.facebookToken);
                element(sb, "fbe", facebookExpiry);
            }
        }
        // sOptionalData picks extra sections by exact name, e.g. festival|config:liveco adds the
        // festivals and the live id only.
        List<String> parts = List.of(optional.split("\\|"));
        if (parts.contains("festival")) {
            for (Map<String, String> festival : festivals) festival(sb, "festival", festival);
        }
        if (parts.contains("splash")) {
            for (Map<String, String> splash : splashes) splash(sb, splash);
        }
        if (parts.contains("config:liveco")) element(sb, "liveco", liveId);
        if (parts.contains("config:chatserverurl")) element(sb, "chatserverurl", CHAT_URL);
        if (parts.contains("config:promotedgenres")) {
            sb.append("<promotedgenres>");
            for (String id : promotedGenres.split(",")) {
                sb.append("<genre>");
                element(sb, "id", id);
                element(sb, "artwork", BASE_URL + "/art/genre/" + id + ".png");
                sb.append("</genre>");
            }
            sb.append("</promotedgenres>");
        }
        if (parts.contains("translation")) {
            sb.append("<gui>");
            for (Map<String, String> text : translations) {
                if (text.get("key").startsWith("txt_")) element(sb, text.get("key"), text.get(language));
            }
            sb.append("</gui>");
        }
        return end(sb);
    }

    private User authenticate(String email, String password) {
        User user = email == null ? null : user(email);
        return user != null && user.password.equals(password) ? user : null;
    }

    /** The account of a Facebook token from the sign-in stand-in, made on its first sign-in. */
    private User facebookUser(String token) {
        // The same token always leads to the same e-mail and account. Its random password reaches
        // the app only as uvp in the login answer.
        String email = "fb" + Integer.toHexString(token.hashCode()) + "@facebook.example";
        return users.computeIfAbsent(email, e -> new User("U" + (users.size() + 1), e,
                Long.toHexString(Double.doubleToLongBits(Math.random())), "Facebook", "User", token));
    }

    private static void festival(StringBuilder sb, String tag, Map<String, String> festival) {
        sb.append('<').append(tag).append('>');
        element(sb, "contentownerid", festival.get("id"));
        element(sb, "fstatus", festival.get("status"));
        element(sb, "ustartdate", festival.get("start"));
        element(sb, "uclosedate", festival.get("close"));
        element(sb, "moviecount", festival.get("moviecount"));
        element(sb, "name", festival.get("name"));
        element(sb, "name2", festival.get("subtitle"));
        element(sb, "nameprice", festival.get("price"));
        sb.append("</").append(tag).append('>');
    }

    private void splash(StringBuilder sb, Map<String, String> splash) {
        sb.append("<splash id=\"").append(escape(splash.get("id"))).append("\">");
        element(sb, "region", splash.get("region"));
        element(sb, "siteID", splash.get("site"));
        element(sb, "genre", splash.get("genre"));
        sb.append("<teasers>");
        for (String id : splash.get("clips").split(",")) {
            sb.append("<clip>");
            element(sb, "name", titles.get(id).get("name"));
            element(sb, "code", id);
            sb.append("<urls>");
            element(sb, "url", mediaUrl(id, "trailer", "EN"));
            sb.append("</urls></clip>");
        }
        sb.append("</teasers></splash>");
    }

    // endregion

    // region lists

    private String movieList(String criteria, Map<String, String> q, List<String> ids) {
        // E.g. sCriteria gm:7|pc:12|lf:de|ord:br gives code gm, parameter 7 and the filters pc=12,
        // lf=de and ord=br. A part with no colon, or one that starts with a colon, is dropped.
        String[] parts = (criteria == null ? "" : criteria).split("\\|");
        String code = parts[0];
        String parameter = null;
        int colon = code.indexOf(':');
        if (colon >= 0) {
            parameter = code.substring(colon + 1);
            code = code.substring(0, colon);
        }
        Map<String, String> filters = new HashMap<>();
        for (int i = 1; i < parts.length; i++) {
            int separator = parts[i].indexOf(':');
            if (separator > 0) filters.put(parts[i].substring(0, separator), parts[i].substring(separator + 1));
        }

        List<String[]> items = new ArrayList<>(); // id, content type
        if (ids != null) {
            for (String id : ids) items.add(new String[]{id, null});
        } else {
            selectTitles(code, parameter, items);
        }
        items.removeIf(item -> !passes(titles.get(item[0]), filters));
        sort(code, filters.get("ord"), items);

        // sOffsetRow 10 with sMaxRow 5 writes items 10 to 14, while the total still counts every
        // item that passed the filters.
        int offset = number(q.get("sOffsetRow"), 0);
        int max = number(q.get("sMaxRow"), Integer.MAX_VALUE);
        StringBuilder sb = start(OK, null);
        // The answer expires five minutes after it is made, whatever changes in between.
        element(sb, "expires", String.valueOf(System.currentTimeMillis() / 1000 + 300));
        sb.append("<its>");
        for (int i = offset; i < items.size() && i - offset < max; i++) {
            Map<String, String> title = titles.get(items.get(i)[0]);
            sb.append("<it>");
            element(sb, "i", title.get("id"));
            element(sb, "t", title.get("name"));
            element(sb, "g", genreName(title.get("genre")));
            element(sb, "rd", title.get("released"));
            element(sb, "c", title.get("country"));
            element(sb, "r", title.get("runtime"));
            if (items.get(i)[1] != null) element(sb, "ct", items.get(i)[1]);
            if (title.containsKey("festival")) element(sb, "pos", String.valueOf(festivalPosition(title)));
            String rating = averageRating(title.get("id"));
            if (rating != null) element(sb, "ur", rating);
            sb.append("</it>");
        }
        sb.append("</its>");
        // the total comes last: the app reads the last <t> of the answer as the list's size
        element(sb, "t", String.valueOf(items.size()));
        return end(sb);
    }

    private void selectTitles(String code, String parameter, List<String[]> items) {
        switch (code) {
            case "gm": add(items, t -> "m".equals(t.get("type")) && inGenre(t, parameter), null); break;
            case "gs": add(items, t -> "s".equals(t.get("type")) && inGenre(t, parameter), null); break;
            case "gt": add(items, t -> "true".equals(t.get("trailer")) && inGenre(t, parameter), null); break;
            case "g": add(items, t -> isShown(t) && inGenre(t, parameter), null); break;
            case "h": add(items, t -> "true".equals(t.get("highlight")), null); break;
            case "ga": add(items, t -> "iva".equals(t.get("type")), null); break;
            case "e": add(items, t -> "e".equals(t.get("type")) && t.get("show").equals(parameter), null); break;
            case "festival": add(items, t -> t.containsKey("festival") && t.get("festival").equals(parameter), null); break;
            case "lv": add(items, t -> liveId != null && t.get("id").startsWith(liveId), null); break;
            case "sim": {
                Map<String, String> of = titles.get(generalId(parameter));
                add(items, t -> of != null && isShown(t) && !t.get("id").equals(of.get("id")) && t.get("genre").equals(of.get("genre")), null);
                break;
            }
            case "s":
                add(items, t -> matches(t, parameter) && (isShown(t) || "iva".equals(t.get("type"))), null);
                break;
            case "s2":
            case "s3":
                // grouped search: each title under its content type, trailers and festival titles once more
                add(items, t -> matches(t, parameter) && ("m".equals(t.get("type")) || "s".equals(t.get("type")) || "iva".equals(t.get("type"))), "");
                add(items, t -> matches(t, parameter) && "true".equals(t.get("trailer")), "ivt");
                if ("s3".equals(code)) add(items, t -> matches(t, parameter) && t.containsKey("festival"), "fe");
                break;
            default:
                break;
        }
    }

    private void add(List<String[]> items, java.util.function.Predicate<Map<String, String>> test, String contentType) {
        for (Map<String, String> title : titles.values()) {
            if (test.test(title)) items.add(new String[]{title.get("id"), "".equals(contentType) ? title.get("type") : contentType});
        }
    }

    private static boolean isShown(Map<String, String> title) {
        return "m".equals(title.get("type")) || "s".equals(title.get("type"));
    }

    private static boolean inGenre(Map<String, String> title, String genre) {
        return genre == null || genre.isEmpty() || genre.equals(title.get("genre"));
    }

    private static boolean matches(Map<String, String> title, String query) {
        return query != null && !query.trim().isEmpty()
                && title.get("name").toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT));
    }

    /** Parental control (pc), price (rf) and audio language (lf) filters of a list criteria. */
    private static boolean passes(Map<String, String> title, Map<String, String> filters) {
        if (title == null) return false;
        String age = filters.get("pc");
        if (age != null && number(title.get("age"), 0) > number(age, Integer.MAX_VALUE)) return false;
        if ("free".equals(filters.get("rf")) && !"t".equals(title.get("fvod")) && !"t".equals(title.get("avod"))
                && !"iva".equals(title.get("type"))) {
            return false;
        }
        String language = filters.get("lf");
        return language == null || List.of(title.get("languages").split(",")).contains(language.toUpperCase(Locale.ROOT));
    }

    private void sort(String code, String order, List<String[]> items) {
        Comparator<String[]> comparator;
        if ("festival".equals(code)) {
            comparator = Comparator.comparingInt(item -> festivalPosition(titles.get(item[0])));
        } else if ("e".equals(code) || code.startsWith("s") && !"sim".equals(code)) {
            return;
        } else if ("br".equals(order)) {
            comparator = Comparator.comparingDouble(item -> -ratingValue(item[0]));
        } else if ("mv".equals(order)) {
            comparator = Comparator.comparingInt(item -> -plays(item[0]));
        } else {
            // Newest release comes first. A date that does not parse counts as 0, so it sorts
            // after every date since 1970.
            comparator = Comparator.comparingLong(item -> -released(titles.get(item[0])));
        }
        items.sort(comparator);
    }

    private String userMovieList(Map<String, String> q) {
        User user = authenticate(q.get("sUserEmail"), q.get("sPassword"));
        if (user == null) return error("Please log in");
        String criteria = q.getOrDefault("sCriteria", "");
        Set<String> ids = criteria.startsWith("fav") ? favourites.get(user.email) : library.get(user.email);
        return movieList(criteria, q, ids == null ? List.of() : new ArrayList<>(ids));
    }

    private String itemList(Map<String, String> q) {
        String code = q.getOrDefault("sCriteria", "").split("\\|")[0];
        int offset = number(q.get("sOffsetRow"), 0);
        int max = number(q.get("sMaxRow"), Integer.MAX_VALUE);
        StringBuilder sb = start(OK, null);
        element(sb, "expires", String.valueOf(System.currentTimeMillis() / 1000 + 300));
        List<Map<String, String>> items = new ArrayList<>();
        if ("sn".equals(code)) {
            items.addAll(news);
        } else if ("l".equals(code)) {
            items.addAll(languages);
        } else if ("ars".equals(code)) {
            items.addAll(ageRatings);
        } else if ("gm".equals(code) || "gs".equals(code) || "gt".equals(code) || "g".equals(code)) {
            // the genres that hold titles of the list's kind
            for (Map<String, String> genre : genres) {
                for (Map<String, String> title : titles.values()) {
                    // A genre is listed once, in catalogue order, as soon as one title of the
                    // list's kind belongs to it.
                    if (genre.get("id").equals(title.get("genre")) && ("gm".equals(code) ? "m".equals(title.get("type"))
                            : "gs".equals(code) ? "s".equals(title.get("type"))
                            : "gt".equals(code) ? "true".equals(title.get("trailer")) : isShown(title))) {
                        items.add(genre);
                        break;
                    }
                }
            }
            element(sb, "ab", BASE_URL + "/art/genre/");
            element(sb, "ar", "[id].png");
        }
        sb.append("<its>");
        for (int i = offset; i < items.size() && i - offset < max; i++) {
            Map<String, String> item = items.get(i);
            sb.append("<it>");
            element(sb, "i", item.get("id"));
            element(sb, "t", item.containsKey("name") ? item.get("name") : item.get("title"));
            if ("sn".equals(code)) {
                element(sb, "rd", item.get("released"));
                element(sb, "vurl", mediaUrl(item.get("id"), "clip", "EN"));
                element(sb, "aurl", BASE_URL + "/art/news/" + item.get("id") + ".png");
                element(sb, "sl", item.get("synopsis"));
            }
            if (item.containsKey("color")) element(sb, "cc", item.get("color"));
            sb.append("</it>");
        }
        sb.append("</its>");
        element(sb, "t", String.valueOf(items.size()));
        return end(sb);
    }

    private String festivalList(Map<String, String> q) {
        int offset = number(q.get("sOffsetRow"), 0);
        int max = number(q.get("sMaxRow"), Integer.MAX_VALUE);
        StringBuilder sb = start(OK, null);
        sb.append("<its>");
        for (int i = offset; i < festivals.size() && i - offset < max; i++) festival(sb, "it", festivals.get(i));
        sb.append("</its>");
        return end(sb);
    }

    // endregion

    // region details

    private String movieDetail(String id) {
        Map<String, String> title = id == null ? null : titles.get(id);
        // An unknown id gets only this bare status, with no XML declaration and no message.
        if (title == null) return "<response><status>INVALID_MOVIEID</status></response>";
        String type = title.get("type");
        StringBuilder sb = start(OK, null);
        element(sb, "expires", String.valueOf(System.currentTimeMillis() / 1000 + 300));
        element(sb, "suw", BASE_URL + "/movie/" + id);
        sb.append("<md>");
        element(sb, "i", id);
        element(sb, "t", title.get("name"));
        if (title.containsKey("festival")) element(sb, "pos", String.valueOf(festivalPosition(title)));
        String rating = averageRating(id);
        if (rating != null) element(sb, "ur", rating);
        element(sb, "c", title.get("country"));
        element(sb, "rd", title.get("released"));
        element(sb, "gi", title.get("genre"));
        element(sb, "hs", title.get("hotScore"));
        element(sb, "g", genreName(title.get("genre")));
        element(sb, "rt", title.get("runtime"));
        element(sb, "vr", title.get("age"));
        element(sb, "r", "0".equals(title.get("age")) ? "All ages" : title.get("age") + "+");
        element(sb, "a", title.get("actors"));
        element(sb, "ai", title.get("actorIds"));
        element(sb, "d", title.get("director"));
        element(sb, "sl", title.get("synopsis"));
        element(sb, "e", "s".equals(type) ? String.valueOf(episodes(id)) : "0");
        element(sb, "ct", "iva".equals(type) ? "iva" : "s".equals(type) ? "s" : "m");
        sb.append("</md>");

        // Streams are listed only for a title with at least one price model set to t, and never
        // for a series.
        boolean playable = "t".equals(title.get("fvod")) || "t".equals(title.get("avod"))
                || "t".equals(title.get("tvod")) || "t".equals(title.get("est"));
        List<String> streamLanguages = List.of(title.get("languages").split(","));
        if (playable && !"s".equals(type)) {
            sb.append("<mv><its>");
            for (String language : streamLanguages) {
                sb.append("<it>");
                element(sb, "l", language);
                element(sb, "sl", "x");
                element(sb, "drm", "x");
                sb.append("</it>");
            }
            sb.append("</its></mv>");
        }
        if ("true".equals(title.get("trailer"))) clips(sb, "tr", "trailer", id, streamLanguages);
        if ("true".equals(title.get("preview"))) clips(sb, "pv", "preview", id, streamLanguages);
        if ("iva".equals(type)) {
            sb.append("<iva><its><it>");
            element(sb, "asset", id.substring(0, 10) + "-001");
            element(sb, "l", "EN");
            element(sb, "sl", "x");
            element(sb, "lt", "Interview");
            element(sb, "drm", "x");
            element(sb, "cmd", "ivaurl");
            sb.append("</it></its></iva>");
        }
        sb.append("<pr>");
        element(sb, "p", title.get("price"));
        element(sb, "c", title.get("currency"));
        element(sb, "a", "-1".equals(title.get("price")) ? "0" : "1");
        sb.append("</pr><prest>");
        element(sb, "p", title.get("priceEst"));
        element(sb, "c", title.get("currencyEst"));
        sb.append("</prest>");
        element(sb, "avod", title.get("avod"));
        element(sb, "fvod", title.get("fvod"));
        element(sb, "svod", "f");
        element(sb, "tvod", title.get("tvod"));
        element(sb, "est", title.get("est"));
        element(sb, "global", generalId(id));
        return end(sb);
    }

    private static void clips(StringBuilder sb, String tag, String kind, String id, List<String> streamLanguages) {
        sb.append('<').append(tag).append("><its>");
        for (String language : streamLanguages) {
            sb.append("<it>");
            element(sb, "l", language);
            element(sb, "sl", "x");
            element(sb, "bu", BASE_URL + "/media/");
            element(sb, "fn", id + "/" + kind + "_" + language + ".m3u8");
            element(sb, "drm", "x");
            element(sb, "cmd", kind + "url");
            sb.append("</it>");
        }
        sb.append("</its></").append(tag).append('>');
    }

    private int episodes(String showId) {
        int count = 0;
        for (Map<String, String> title : titles.values()) {
            if (showId.equals(title.get("show"))) count++;
        }
        return count;
    }

    // endregion

    // region user and social actions

    private String userAction(Map<String, String> q) {
        String email = q.getOrDefault("sUserEmail", "").trim();
        String password = q.getOrDefault("sPassword", "");
        String criteria = q.getOrDefault("sCriteria", "");
        String key = email.toLowerCase(Locale.ROOT);
        if ("registeraccount".equals(criteria)) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error("Please enter a valid e-mail address");
            if (password.length() < 4) return error("The password needs at least 4 characters");
            User made = new User("U" + (users.size() + 1), email, password, email.substring(0, email.indexOf('@')), "", null);
            if (users.putIfAbsent(key, made) != null) return error("An account with this e-mail already exists");
            return ok("Your account is ready");
        }
        if ("fpwd".equals(criteria) || "sendvalidation".equals(criteria)) {
            if (user(email) == null) return error("No account with this e-mail");
            // Nothing is mailed; the request is only reported, with the criteria as its subject.
            reports.add(new Report("mail", email, criteria, ""));
            return ok("fpwd".equals(criteria) ? "Your password was sent to " + email : "A validation e-mail was sent to " + email);
        }
        if (criteria.startsWith("fpcp:")) {
            if (email.isEmpty()) return error("Please enter your e-mail address");
            reports.add(new Report("mail", email, "fpcp", criteria.substring(5)));
            return ok("Your PIN was sent to " + email);
        }
        User user = authenticate(email, password);
        if (user == null) return error("Please log in");
        // The id is the text after the first colon, e.g. fava:T1 gives T1.
        String id = criteria.substring(criteria.indexOf(':') + 1);
        Set<String> favourite = favourites.computeIfAbsent(user.email, e -> Collections.synchronizedSet(new LinkedHashSet<>()));
        if (criteria.startsWith("fava:")) {
            if (!titles.containsKey(id)) return error("Unknown title");
            favourite.add(id);
            return ok(null);
        }
        if (criteria.startsWith("favr:")) {
            favourite.remove(id);
            return ok(null);
        }
        if (criteria.startsWith("favg:")) {
            StringBuilder sb = start(OK, null);
            element(sb, "fav", favourite.contains(id) ? "t" : "f");
            return end(sb);
        }
        return error("Unknown user action " + criteria);
    }

    private String socialAction(Map<String, String> q) {
        User user = authenticate(q.get("sUserEmail"), q.get("sPassword"));
        if (user == null) return error("Please log in");
        String id = q.getOrDefault("sMovieId", "");
        String criteria = q.getOrDefault("sCriteria", "");
        if (!titles.containsKey(id)) return error("Unknown title");
        Map<String, Integer> byUser = ratings.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
        if ("rateget".equals(criteria)) {
            StringBuilder sb = start(OK, null);
            element(sb, "data", String.valueOf(byUser.getOrDefault(user.email, -1)));
            return end(sb);
        }
        if (criteria.startsWith("rateset:")) {
            // 1 to 5 stars (the rating dialog); a like (10) counts as five stars, -1 takes the like or vote back
            int rating = number(criteria.substring(8), 0);
            if (rating != -1 && rating != 10 && (rating < 1 || rating > 5)) return error("A rating is 1 to 5 stars");
            Map<String, String> title = titles.get(id);
            if (title.containsKey("festival") && !festivalOpen(title.get("festival"))) return error("Voting is closed");
            if (rating == -1) {
                byUser.remove(user.email);
                return ok(null);
            }
            byUser.put(user.email, Math.min(rating, 5));
            return ok(title.containsKey("festival") ? "Thank you for your vote" : "Thank you for your rating");
        }
        return error("Unknown social action " + criteria);
    }

    // endregion

    // region Action

    private String action(Map<String, String> q) {
        String action = q.getOrDefault("sAction", "");
        String parameter = q.getOrDefault("sParameter", "");
        switch (action) {
            case "getparam": {
                String value;
                if ("mobileadtrackingurl".equals(parameter)) value = BASE_URL + "/pixel";
                else if ("festival_info_url".equals(parameter)) value = BASE_URL + "/festival/info";
                else if ("feedback".equals(parameter)) value = "<url>" + OldFeedbackServer.FEEDBACK_URL
                        + "</url><nbOfLaunches>5</nbOfLaunches><nbOfFullMoviesWatched>2</nbOfFullMoviesWatched>";
                else return error("Unknown parameter " + parameter);
                // a CDATA section, so that the feedback settings' markup reaches the app as one text
                return end(start(OK, null).append("<getparam><![CDATA[").append(value).append("]]></getparam>"));
            }
            case "gettranslation": {
                String language = language(q);
                for (Map<String, String> text : translations) {
                    if (text.get("key").equals(parameter)) return ok(text.get(language));
                }
                return error("No text for " + parameter);
            }
            case "avodschema": {
                StringBuilder sb = start(OK, null);
                adSchema(sb, parameter);
                return end(sb);
            }
            case "trailerplay": {
                String[] played = parameter.split("\\|");
                reports.add(new Report("clip", "", played[0], played.length > 1 ? played[1] : ""));
                return ok(null);
            }
            case "logmessage":
                reports.add(new Report("log", "", "", parameter));
                return ok(null);
            case "trailerurl":
            case "previewurl":
            case "ivaurl": {
                // sParameter: audio language | title id | subtitle language
                String[] stream = parameter.split("\\|");
                if (stream.length < 2 || !titles.containsKey(stream[1])) return error("Unknown title");
                StringBuilder sb = start(OK, null);
                // The kind is the action without its url ending, e.g. trailerurl gives
                // trailer_{audio language}.m3u8. The subtitle language is ignored.
                element(sb, action, mediaUrl(stream[1], action.substring(0, action.length() - 3), stream[0]));
                return end(sb);
            }
            case "liverail":
                reports.add(new Report("ad", "", parameter, action));
                return ok(null);
            default:
                return error("Unknown action " + action);
        }
    }

    /** The ad breaks of a free, ad-supported play: the LiveRail calls, one pre-roll, a mid-roll every 8 minutes, one post-roll. */
    private static void adSchema(StringBuilder sb, String assetId) {
        sb.append("<avod>");
        element(sb, "t", "liverail");
        element(sb, "sid", "ad-" + assetId + "-" + Long.toHexString(System.nanoTime()));
        element(sb, "pre", "1");
        element(sb, "mid", "1");
        element(sb, "midt", "480");
        element(sb, "pos", "1");
        element(sb, "prerollcall", "1331");
        element(sb, "midrollcall", "Advertisement | {COUNTDOWN} seconds.");
        element(sb, "postrollcall", "obbelio");
        sb.append("</avod>");
    }

    // endregion

    // region payment and play rights

    private String pay(Map<String, String> q) {
        String id = q.getOrDefault("sItemId", "");
        Map<String, String> title = titles.get(id);
        if (title == null) return error("Unknown title");
        String method = q.getOrDefault("sPayMethod", "");
        String action = q.getOrDefault("sAction", "");
        User user = authenticate(q.get("sUserEmail"), q.get("sPassword"));
        String language = q.getOrDefault("sVideoLanguage", "EN");

        // A free or ad-supported play needs no sign-in; only a signed-in caller gets the title
        // added to the library and a stored position.
        if ("adv".equals(method) || "fre".equals(method)) {
            if (!"t".equals(title.get("adv".equals(method) ? "avod" : "fvod"))) return error("This title is not free");
            if (user != null) {
                library.computeIfAbsent(user.email, e -> Collections.synchronizedSet(new LinkedHashSet<>())).add(id);
            }
            StringBuilder sb = start(OK, null);
            stream(sb, id, language, user);
            if ("adv".equals(method)) adSchema(sb, id);
            return end(sb);
        }
        if (user == null) return error("Please log in");
        if ("moviealready".equals(action) || "moviealreadybought".equals(action)) {
            // nothing is ever bought here: the payment page refuses every payment
            return error("moviealreadybought".equals(action) ? "You have not bought this title" : "You have not rented this title");
        }
        if ("moviebuy".equals(action) || "movierent".equals(action)) {
            boolean buy = "moviebuy".equals(action);
            String price = title.get(buy ? "priceEst" : "price");
            if (!"t".equals(title.get(buy ? "est" : "tvod")) || "-1".equals(price)) return error("This title is not for sale");
            StringBuilder sb = start(OK, null);
            sb.append("<data>");
            element(sb, "FORM.ACTION.POSTBACKURL", BASE_URL + "/pay/hpp");
            element(sb, "FORM.ADYEN.RETURNURL", BASE_URL + "/pay/result");
            element(sb, "merchantReference", action + "-" + id + "-" + user.id);
            // E.g. a price of 4.99 gives a paymentAmount of 499.
            element(sb, "paymentAmount", String.valueOf(Math.round(Double.parseDouble(price) * 100)));
            element(sb, "currencyCode", title.get(buy ? "currencyEst" : "currency"));
            element(sb, "shopperEmail", user.email);
            element(sb, "skinCode", "obbelio");
            sb.append("</data>");
            return end(sb);
        }
        return error("Unknown payment action " + action);
    }

    private void stream(StringBuilder sb, String id, String language, User user) {
        sb.append("<data>");
        element(sb, "vurl", mediaUrl(id, "movie", language));
        element(sb, "drm", "x");
        String position = user == null ? null : playPositions.get(user.email + "|" + id);
        if (position != null) element(sb, "rt", position);
        sb.append("</data>");
    }

    private String subscriptionStatus(Map<String, String> q) {
        if (authenticate(q.get("sUserEmail"), q.get("sPassword")) == null) return error("Please log in");
        if (!titles.containsKey(q.getOrDefault("sItemId", ""))) return error("Unknown title");
        StringBuilder sb = start(OK, null);
        // every kind the app's parser reads (GetSubscriptionStatusService), prev and avod included
        for (String kind : new String[]{"tvod", "est", "svod", "prev", "avod"}) {
            sb.append('<').append(kind).append('>');
            element(sb, "s", "f");
            sb.append("</").append(kind).append('>');
        }
        // no button overrides for the preview and ad-supported plays (the app reads both elements)
        sb.append("<prev></prev><avod></avod>");
        return end(sb);
    }

    private String heartbeat(Map<String, String> q) {
        User user = authenticate(q.get("sUserEmail"), q.get("sPassword"));
        if (user == null) return error("Please log in");
        String id = q.getOrDefault("sMovieId", "");
        Map<String, String> title = titles.get(id);
        if (title == null) return error("Unknown title");
        String position = q.getOrDefault("sPlayPosition", "0");
        reports.add(new Report("heartbeat", user.email, id, position));
        boolean free = "t".equals(title.get("fvod")) || "t".equals(title.get("avod"));
        // Only fre and adv payments add to the library, so a title that is neither free nor
        // ad-supported is always refused here. Its heartbeat is still reported, but its position
        // is not kept.
        if (!free && !library.getOrDefault(user.email, Set.of()).contains(id)) return error("You have no right to play this title");
        playPositions.put(user.email + "|" + id, position);
        return ok(null);
    }

    // endregion

    // region catalogue state

    private String averageRating(String id) {
        Map<String, Integer> byUser = ratings.get(id);
        if (byUser == null || byUser.isEmpty()) return null;
        // E.g. ratings of 5 and 4 give 4.5.
        return String.format(Locale.ROOT, "%.1f", ratingValue(id));
    }

    private double ratingValue(String id) {
        Map<String, Integer> byUser = ratings.get(id);
        if (byUser == null || byUser.isEmpty()) return 0;
        double sum = 0;
        for (int rating : byUser.values()) sum += rating;
        return sum / byUser.size();
    }

    private int plays(String id) {
        int count = 0;
        for (Report report : reports("clip")) {
            if (report.subject.equals(id)) count++;
        }
        for (Report report : reports("heartbeat")) {
            if (report.subject.equals(id)) count++;
        }
        return count;
    }

    /** A festival title's place in the chart: by the votes' average, then by its place in the catalogue. */
    private int festivalPosition(Map<String, String> title) {
        List<Map<String, String>> entries = new ArrayList<>();
        for (Map<String, String> other : titles.values()) {
            if (title.get("festival").equals(other.get("festival"))) entries.add(other);
        }
        entries.sort(Comparator.comparingDouble((Map<String, String> t) -> -ratingValue(t.get("id")))
                .thenComparingInt(t -> number(t.get("position"), 0)));
        // E.g. three festival titles with averages 3, 5 and no votes (counted as 0) get places 2,
        // 1 and 3. Equal averages fall back to the position attribute.
        return entries.indexOf(title) + 1;
    }

    private boolean festivalOpen(String festivalId) {
        for (Map<String, String> festival : festivals) {
            if (festival.get("id").equals(festivalId)) return "1".equals(festival.get("status"));
        }
        return false;
    }

    private String genreName(String id) {
        for (Map<String, String> genre : genres) {
            if (genre.get("id").equals(id)) return genre.get("title");
        }
        return "";
    }

    private static long released(Map<String, String> title) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).parse(title.get("released")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String generalId(String id) {
        // E.g. ABCDEFGHIJ-123 gives ABCDEFGHIJ-000, while a null or shorter id comes back
        // unchanged.
        return id == null || id.length() < 10 ? id : id.substring(0, 10) + "-000";
    }

    private static String mediaUrl(String id, String kind, String language) {
        return BASE_URL + "/media/" + id + "/" + kind + "_" + language + ".m3u8";
    }

    private static String language(Map<String, String> q) {
        String language = q.getOrDefault("sLanguage", "").toLowerCase(Locale.ROOT);
        return LANGUAGES.contains(language) ? language : "en";
    }

    // endregion

    // region HTTP and XML

    /** A picture for an art url: a solid colour that follows the path, so each title has its own. */
    private static void sendPicture(HttpExchange exchange, String path) throws IOException {
        // Each art picture is 160 by 90, whatever size the url names. OR-ing with 0x404040 keeps
        // each channel between 0x40 and 0x7f.
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (path.hashCode() & 0x7f7f7f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, colour);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        exchange.getResponseBody().write(png.toByteArray());
    }

    static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null || raw.isEmpty()) return result;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            try {
                // A pair that fails to decode is kept raw rather than failing the request. A
                // repeated key keeps its last value.
                result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                result.put(key, value);
            }
        }
        return result;
    }

    private static List<Map<String, String>> entries(Element root, String tag) {
        List<Map<String, String>> result = new ArrayList<>();
        NodeList nodes = root.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            Map<String, String> entry = new LinkedHashMap<>();
            NamedNodeMap attributes = nodes.item(i).getAttributes();
            for (int j = 0; j < attributes.getLength(); j++) {
                Node attribute = attributes.item(j);
                entry.put(attribute.getNodeName(), attribute.getNodeValue());
            }
            result.add(entry);
        }
        if ("festival".equals(tag)) {
            // a festival's movie count comes from the titles that belong to it
            NodeList titleNodes = root.getElementsByTagName("title");
            for (Map<String, String> festival : result) {
                int count = 0;
                for (int i = 0; i < titleNodes.getLength(); i++) {
                    if (festival.get("id").equals(((Element) titleNodes.item(i)).getAttribute("festival"))) count++;
                }
                festival.put("moviecount", String.valueOf(count));
            }
        }
        return result;
    }

    private static StringBuilder start(String status, String message) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>");
        element(sb, "status", status);
        if (message != null && !message.isEmpty()) element(sb, "message", message);
        return sb;
    }

    private static String end(StringBuilder sb) {
        return sb.append("</response>").toString();
    }

    private static String ok(String message) {
        return end(start(OK, message));
    }

    private static String error(String message) {
        return end(start(ERROR, message));
    }

    /** Writes an element; one with no text is left out, as the app reads a present element's first child. */
    private static void element(StringBuilder sb, String name, String value) {
        if (value == null || value.isEmpty()) return;
        sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
    }

    static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String encode(String value) {
        return java.net.URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static int number(String value, int fallback) {
        try {
            // A null value fails inside trim and also gives the fallback.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // endregion
}
