/*
 * Stand-in for the servers that the app talks to (the backend, CMS, token, geo, tracking, ad and
 * image hosts). One HTTP server on the loopback address acts as the proxy for every host: the JVM's
 * http.proxyHost and http.proxyPort point all of the app's plain-HTTP requests at it, and it hands
 * each request to the handler registered for its host. Every request is kept so that it can be read back.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** One request as it arrived. */
    public static class Received {
        public final String method;
        public final String host;
        public final String uri;
        public final Map<String, List<String>> headers;
        public final String body;

        Received(String method, String host, String uri, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.host = host;
            this.uri = uri;
            this.headers = headers;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, HttpHandler> handlers = new ConcurrentHashMap<>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
    }

    /** Starts serving and points the JVM's HTTP proxy settings at this server. */
    public StandInServer start() {
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Serves every request for {@code host} (matched without its port) with {@code handler}. */
    public StandInServer route(String host, HttpHandler handler) {
        handlers.put(host.toLowerCase(), handler);
        return this;
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests that reached {@code host}. */
    public List<Received> received(String host) {
        List<Received> result = new ArrayList<>();
        for (Received r : received()) {
            if (r.host.equals(host)) result.add(r);
        }
        return result;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestURI().getHost();
            if (host == null) {
                host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            }
            host = host.replaceFirst(":\\d+$", "").toLowerCase();
            byte[] body = exchange.getRequestBody().readAllBytes();
            received.add(new Received(exchange.getRequestMethod(), host, exchange.getRequestURI().toString(),
                    exchange.getRequestHeaders(), new String(body, StandardCharsets.UTF_8)));
            exchange.setAttribute("body", body);
            HttpHandler handler = handlers.get(host);
            if (handler == null) {
                send(exchange, 404, "text/plain", "no stand-in for " + host);
            } else {
                handler.handle(exchange);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** The request body, already read by the dispatcher. */
    public static String body(HttpExchange exchange) {
        byte[] body = (byte[]) exchange.getAttribute("body");
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    public static void send(HttpExchange exchange, int code, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) exchange.getResponseBody().write(bytes);
    }
}
