/*
 * Part of the stand-in backend (see Backend): everything the backend remembers while it runs, in
 * memory: users and their passwords, issued tokens, watch-later, history and likes per user, channel
 * follows, comments, complaints, reactions, feedbacks, uploaded photos and password-reset mails.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class BackendState {

    static final class User {
        final String id;
        String email;
        String password;
        String nickname;
        String firstName;
        String lastName;
        String photoUrl;
        byte[] photo;
        String photoType;

        User(String id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
        }
    }

    static final class History {
        final Instant added;
        final double percentage;
        final int seconds;

        History(Instant added, double percentage, int seconds) {
            this.added = added;
            this.percentage = percentage;
            this.seconds = seconds;
        }
    }

    static final class Comment {
        final String id;
        final long sequence;
        final String assetOriginId;
        final User author;
        final String text;
        final Integer seconds;
        final Instant created;
        final Set<String> complainedBy = new HashSet<>();

        Comment(String id, long sequence, String assetOriginId, User author, String text, Integer seconds, Instant created) {
            this.id = id;
            this.sequence = sequence;
            this.assetOriginId = assetOriginId;
            this.author = author;
            this.text = text;
            this.seconds = seconds;
            this.created = created;
        }
    }

    static final class Reaction {
        final String assetOriginId;
        final String type;
        final int seconds;

        Reaction(String assetOriginId, String type, int seconds) {
            this.assetOriginId = assetOriginId;
            this.type = type;
            this.seconds = seconds;
        }
    }

    /** The user a token stands for; {@code user} is null for a device (anonymous) token. */
    static final class Session {
        final User user;

        Session(User user) {
            this.user = user;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> tokens = new HashMap<>();
    final Map<String, User> refreshTokens = new HashMap<>();
    final Map<String, User> resetTokens = new HashMap<>();
    final List<String> resetMails = new ArrayList<>();
    /** Per user id: asset OriginId to the time it was added, in adding order. */
    final Map<String, LinkedHashMap<String, Instant>> watchLater = new HashMap<>();
    final Map<String, LinkedHashMap<String, Instant>> likes = new HashMap<>();
    final Map<String, LinkedHashMap<String, History>> history = new HashMap<>();
    /** Per channel id: the ids of the users following it, with the time they started. */
    final Map<Integer, LinkedHashMap<String, Instant>> followers = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Reaction> reactions = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    String countryCode = "us";
    private long sequence;

    static String randomToken() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        return token.toString();
    }

    static Instant now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS);
    }

    long nextSequence() {
        return ++sequence;
    }

    User addUser(String email, String password) {
        User user = new User("u" + nextSequence(), email, password);
        users.put(user.id, user);
        return user;
    }

    User userByEmail(String email) {
        if (email == null) return null;
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    String issueRefreshToken(User user) {
        String refreshToken = randomToken();
        refreshTokens.put(refreshToken, user);
        return refreshToken;
    }

    <V> LinkedHashMap<String, V> listOf(Map<String, LinkedHashMap<String, V>> lists, User user) {
        return lists.computeIfAbsent(user.id, id -> new LinkedHashMap<>());
    }

    LinkedHashMap<String, Instant> followersOf(int channelId) {
        return followers.computeIfAbsent(channelId, id -> new LinkedHashMap<>());
    }

    Comment comment(String id) {
        for (Comment comment : comments) {
            if (comment.id.equals(id)) return comment;
        }
        return null;
    }
}
