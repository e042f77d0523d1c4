/*
 * Stand-in for the live-stream chat server (the host that the older backend names as its chat server,
 * OldBackendServer.CHAT_URL). It speaks what the served socket.io client 0.6.0 (com.github.nkzawa)
 * speaks: Engine.IO protocol 3 over HTTP long-polling (no upgrade to WebSocket is offered) carrying
 * Socket.IO 1.x packets. The chat itself: a connection joins a room (JOIN_ROOM), logs in under a free
 * name and gets a colour (LOGIN_USER), and each NEW_MESSAGE it sends goes to every member of the room
 * (the sender too: its chat list shows what the room heard) and comes back to it as MESSAGE_DELIVERED.
 * The rooms' messages are kept so that they can be read back.
 *
 *     ChatHandler chat = new ChatHandler();
 *     server.route(ChatHandler.HOST, chat);
 *     ...
 *     chat.messages("room-1");
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ChatHandler implements HttpHandler {

    public static final String HOST = "chat.backend.example";

    private static final long POLL_HOLD_MS = 1000;
    private static final String[] COLORS = {"#E53935", "#1E88E5", "#43A047", "#FB8C00", "#8E24AA", "#00897B"};

    /** One Engine.IO connection: its room, its user and the packets waiting for its next poll. */
    private static final class Connection {
        final String sid = UUID.randomUUID().toString();
        final LinkedBlockingQueue<String> outgoing = new LinkedBlockingQueue<>();
        String room;
        String userName;
        String color;
    }

    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> rooms = new HashMap<>();
    private int nextColor;

    /** The messages said in the room so far, oldest first. */
    public synchronized List<JSONObject> messages(String aRoom) {
        List<JSONObject> messages = rooms.get(aRoom);
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }

    @Override
    public void handle(HttpExchange aExchange) throws IOException {
        Map<String, String> query = query(aExchange.getRequestURI().getRawQuery());
        if (!aExchange.getRequestURI().getPath().startsWith("/socket.io/") || !"polling".equals(query.get("transport"))) {
            StandInServer.send(aExchange, 400, "application/json", "{\"code\":0,\"message\":\"Transport unknown\"}");
            return;
        }
        String sid = query.get("sid");
        if (sid == null) {
            open(aExchange);
            return;
        }
        Connection connection = connections.get(sid);
        if (connection == null) {
            StandInServer.send(aExchange, 400, "application/json", "{\"code\":1,\"message\":\"Session ID unknown\"}");
        } else if ("POST".equals(aExchange.getRequestMethod())) {
            for (String packet : decodePayload((byte[]) aExchange.getAttribute("body"))) {
                onPacket(connection, packet);
            }
            StandInServer.send(aExchange, 200, "text/html", "ok");
        } else {
            poll(aExchange, connection);
        }
    }

    /** The handshake: the session, no upgrades, and at once the connect of the default namespace. */
    private void open(HttpExchange aExchange) throws IOException {
        Connection connection = new Connection();
        connections.put(connection.sid, connection);
        String open = "0{\"sid\":\"" + connection.sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}";
        StandInServer.send(aExchange, 200, "text/plain; charset=UTF-8", encode(open) + encode("40"));
    }

    /** A long poll: what is waiting, or a noop once the poll has been held a while. */
    private void poll(HttpExchange aExchange, Connection aConnection) throws IOException {
        StringBuilder payload = new StringBuilder();
        try {
            String first = aConnection.outgoing.poll(POLL_HOLD_MS, TimeUnit.MILLISECONDS);
            if (first != null) {
                payload.append(encode(first));
                for (String next; (next = aConnection.outgoing.poll()) != null; ) {
                    payload.append(encode(next));
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        StandInServer.send(aExchange, 200, "text/plain; charset=UTF-8", payload.length() > 0 ? payload.toString() : encode("6"));
    }

    /** One Engine.IO packet from the client. */
    private void onPacket(Connection aConnection, String aPacket) {
        if (aPacket.isEmpty()) {
            return;
        }
        switch (aPacket.charAt(0)) {
            case '1': // close
                connections.remove(aConnection.sid);
                break;
            case '2': // ping
                aConnection.outgoing.add("3" + aPacket.substring(1));
                break;
            case '4': // message: a Socket.IO packet
                if (aPacket.startsWith("42")) {
                    try {
                        JSONArray event = new JSONArray(aPacket.substring(2));
                        onEvent(aConnection, event.getString(0), event.length() > 1 ? event.opt(1) : null);
                    } catch (JSONException e) {
                        aConnection.outgoing.add("44\"" + e.getMessage().replace("\"", "'") + "\"");
                    }
                }
                break;
            default:
                break;
        }
    }

    private synchronized void onEvent(Connection aConnection, String aName, Object aData) throws JSONException {
        JSONObject data = aData instanceof JSONObject ? (JSONObject) aData : new JSONObject();
        switch (aName) {
            case "JOIN_ROOM":
                aConnection.room = data.getString("roomId");
                if (!rooms.containsKey(aConnection.room)) {
                    rooms.put(aConnection.room, new ArrayList<JSONObject>());
                }
                emit(aConnection, "JOINED_ROOM", aConnection.room);
                emit(aConnection, "JOIN_ROOM_SUCCEEDED", new JSONObject().put("roomId", aConnection.room));
                break;
            case "LOGIN_USER":
                String name = data.getString("username");
                for (Connection other : connections.values()) {
                    if (other != aConnection && name.equals(other.userName)) {
                        emit(aConnection, "ERR_USER_NAME_IS_TAKEN", new JSONObject().put("username", name));
                        return;
                    }
                }
                aConnection.userName = name;
                aConnection.color = COLORS[nextColor++ % COLORS.length];
                emit(aConnection, "LOGIN_USER_SUCCEEDED",
                        new JSONObject().put("user", new JSONObject().put("id", name).put("color", aConnection.color)));
                break;
            case "NEW_MESSAGE":
                if (aConnection.room == null || aConnection.userName == null) {
                    emit(aConnection, "Error", "Join a room and log in first");
                    return;
                }
                JSONObject message = new JSONObject()
                        .put("id", data.getString("id"))
                        .put("text", data.getString("text"))
                        .put("authorName", aConnection.userName)
                        .put("date", data.optLong("date", System.currentTimeMillis()))
                        .put("isDelivered", true)
                        .put("color", aConnection.color);
                rooms.get(aConnection.room).add(message);
                for (Connection member : connections.values()) {
                    if (aConnection.room.equals(member.room)) {
                        emit(member, "NEW_MESSAGE", message);
                    }
                }
                emit(aConnection, "MESSAGE_DELIVERED", message);
                break;
            default:
                break;
        }
    }

    private static void emit(Connection aConnection, String aEvent, Object aData) {
        aConnection.outgoing.add("42" + new JSONArray().put(aEvent).put(aData));
    }

    /** A string packet in a text payload: its length in characters, a colon, the packet. */
    private static String encode(String aPacket) {
        return aPacket.length() + ":" + aPacket;
    }

    /**
     * The client's payload: binary (per packet a 0 for text or 1 for binary, the length in decimal digits
     * as bytes, 255, then the packet) or text ("length:packet" repeated).
     */
    static List<String> decodePayload(byte[] aBody) {
        List<String> packets = new ArrayList<>();
        if (aBody.length > 0 && (aBody[0] == 0 || aBody[0] == 1)) {
            int i = 0;
            while (i < aBody.length) {
                boolean text = aBody[i++] == 0;
                int length = 0;
                while ((aBody[i] & 0xff) != 0xff) {
                    length = length * 10 + aBody[i++];
                }
                i++;
                ByteArrayOutputStream packet = new ByteArrayOutputStream();
                packet.write(aBody, i, length);
                i += length;
                if (text) {
                    packets.add(new String(packet.toByteArray(), StandardCharsets.UTF_8));
                }
            }
        } else {
            String body = new String(aBody, StandardCharsets.UTF_8);
            int i = 0;
            while (i < body.length()) {
                int colon = body.indexOf(':', i);
                int length = Integer.parseInt(body.substring(i, colon));
                packets.add(body.substring(colon + 1, colon + 1 + length));
                i = colon + 1 + length;
            }
        }
        return packets;
    }

    private static Map<String, String> query(String aRawQuery) {
        Map<String, String> query = new HashMap<>();
        if (aRawQuery != null) {
            for (String pair : aRawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return query;
    }
}
