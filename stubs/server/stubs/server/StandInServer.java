/*
 * Stand-in for the servers that the app talks to (the backend, CMS, token, geo, tracking, ad and
 * image hosts). One HTTP server on the loopback address acts as the proxy for every host: the JVM's
 * http.proxyHost and http.proxyPort point all of the app's plain-HTTP requests at it, and it hands
 * each request to the handler registered for its host. Every request is kept so that it can be read back.
 * It reads request targets leniently (a raw '|' as some clients send it), as real servers do.
 */
package stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpPrincipal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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

    private final ServerSocket server;
    private final Map<String, HttpHandler> handlers = new ConcurrentHashMap<>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    });

    public StandInServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts serving and points the JVM's HTTP proxy settings at this server. */
    public StandInServer start() {
        workers.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    workers.execute(() -> serve(socket));
                } catch (IOException e) {
                    // closed
                }
            }
        });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        try {
            server.close();
            for (Socket connection : connections) connection.close();
        } catch (IOException e) {
            // already closed
        }
        workers.shutdownNow();
    }

    public int getPort() {
        return server.getLocalPort();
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

    /** One connection: its requests one after another, as long as the client keeps it open. */
    private void serve(Socket socket) {
        connections.add(socket);
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (true) {
                String requestLine = readLine(in);
                if (requestLine == null || requestLine.isEmpty()) return;
                String[] parts = requestLine.split(" ", 3);
                Headers headers = new Headers();
                for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                    int colon = line.indexOf(':');
                    if (colon > 0) headers.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(headers.getFirst("Expect"))) {
                    // the client sends its body once told to go on (Apache's client waits 3 s otherwise)
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                Exchange exchange = new Exchange(parts[0], lenientUri(parts.length > 1 ? parts[1] : "/"), headers, body, out);
                dispatch(exchange);
                exchange.finish();
                out.flush();
                if ("close".equalsIgnoreCase(headers.getFirst("Connection"))) return;
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            connections.remove(socket);
        }
    }

    private void dispatch(Exchange exchange) throws IOException {
        try {
            String host = exchange.getRequestURI().getHost();
            if (host == null) {
                host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            }
            host = host.replaceFirst(":\\d+$", "").toLowerCase();
            byte[] body = (byte[]) exchange.getAttribute("body");
            received.add(new Received(exchange.getRequestMethod(), host, exchange.getRequestURI().toString(),
                    exchange.getRequestHeaders(), new String(body, StandardCharsets.UTF_8)));
            HttpHandler handler = handlers.get(host);
            if (handler == null) {
                send(exchange, 404, "text/plain", "no stand-in for " + host);
            } else {
                handler.handle(exchange);
            }
        } catch (RuntimeException e) {
            if (!exchange.sent) send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The request target as a URI, with the characters that a URI may not hold percent-encoded. */
    private static URI lenientUri(String target) {
        StringBuilder b = new StringBuilder();
        for (byte c : target.getBytes(StandardCharsets.UTF_8)) {
            int u = c & 0xff;
            if (u <= 0x20 || u >= 0x7f || "\"<>\\^`{|}".indexOf(u) >= 0) {
                b.append(String.format("%%%02X", u));
            } else {
                b.append((char) u);
            }
        }
        return URI.create(b.toString());
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Headers headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.getFirst("Transfer-Encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                body.write(in.readNBytes(size));
            }
            readLine(in);
            return body.toByteArray();
        }
        String length = headers.getFirst("Content-Length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length.trim()));
    }

    /** One request and its answer, as the handlers of com.sun.net.httpserver see them. */
    private static final class Exchange extends HttpExchange {
        private final String method;
        private final URI uri;
        private final Headers requestHeaders;
        private final Headers responseHeaders = new Headers();
        private final Map<String, Object> attributes = new HashMap<>();
        private final OutputStream connection;
        private final ByteArrayOutputStream responseBody = new ByteArrayOutputStream();
        private InputStream requestBody;
        private int code = -1;
        private boolean sent;

        Exchange(String method, URI uri, Headers requestHeaders, byte[] body, OutputStream connection) {
            this.method = method;
            this.uri = uri;
            this.requestHeaders = requestHeaders;
            this.connection = connection;
            this.requestBody = new ByteArrayInputStream(body);
            attributes.put("body", body);
        }

        @Override public Headers getRequestHeaders() { return requestHeaders; }
        @Override public Headers getResponseHeaders() { return responseHeaders; }
        @Override public URI getRequestURI() { return uri; }
        @Override public String getRequestMethod() { return method; }
        /**
         * getHttpContext gives null here, unlike the JDK's HttpServer, whose exchanges return the
         * context the handler was registered on; handlers here are picked by host in dispatch,
         * with no context at all.
         */
        @Override public HttpContext getHttpContext() { return null; }
        /**
         * close does nothing in this stub, unlike the JDK, where it ends the exchange and closes
         * its streams; here the answer is written only when serve calls finish after the handler
         * returns.
         */
        @Override public void close() { }
        @Override public InputStream getRequestBody() { return requestBody; }
        /**
         * The response body goes to an in-memory buffer rather than to the socket as in the JDK,
         * so nothing reaches the client until finish runs.
         */
        @Override public OutputStream getResponseBody() { return responseBody; }
        /**
         * The remote address is null here, whereas the JDK's exchange gives the client's socket
         * address.
         */
        @Override public InetSocketAddress getRemoteAddress() { return null; }
        @Override public int getResponseCode() { return code; }
        /**
         * The local address is null here, whereas the JDK's exchange gives the server socket's
         * address.
         */
        @Override public InetSocketAddress getLocalAddress() { return null; }
        /**
         * Always HTTP/1.1, whatever version the request line named, unlike the JDK, which returns
         * the protocol of the request.
         */
        @Override public String getProtocol() { return "HTTP/1.1"; }
        @Override public Object getAttribute(String name) { return attributes.get(name); }
        @Override public void setAttribute(String name, Object value) { attributes.put(name, value); }
        @Override public HttpPrincipal getPrincipal() { return null; }

        /**
         * Only the request stream can be replaced; the output argument is ignored, unlike the JDK,
         * where setStreams swaps both.
         */
        @Override public void setStreams(InputStream in, OutputStream out) {
            if (in != null) requestBody = in;
        }

        /**
         * The length argument is ignored and nothing is written yet, unlike the JDK, which sends
         * the status and headers at once, using the length to choose fixed-length, chunked (0) or
         * no body (-1); here finish later sets Content-Length from the bytes actually written. A
         * second call just replaces the code, where the JDK throws because the headers were
         * already sent.
         */
        @Override public void sendResponseHeaders(int code, long length) {
            this.code = code;
            sent = true;
        }

        /** Writes the answer once the handler is done; the length is what the handler wrote. */
        void finish() throws IOException {
            byte[] body = responseBody.toByteArray();
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code < 0 ? 500 : code).append(" Stand-in\r\n");
            responseHeaders.set("Content-Length", String.valueOf(body.length));
            for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
                for (String value : header.getValue()) head.append(header.getKey()).append(": ").append(value).append("\r\n");
            }
            connection.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(method)) connection.write(body);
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
