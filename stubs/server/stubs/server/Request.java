/*
 * Part of the stand-in backend (see Backend): one request as the stand-in handlers read it (decoded
 * path segments, repeated query parameters, JSON, form and multipart bodies) and the answers they
 * send back.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Request {

    /** One part of a multipart body. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final HttpExchange exchange;
    final String method;
    /** The decoded, non-empty path segments. */
    final List<String> path = new ArrayList<>();
    /** Whether the raw path ends with '/' (the API tells "/search/{q}/" from "/search/{id}" by it). */
    final boolean trailingSlash;
    final byte[] body;
    private final Map<String, List<String>> query;

    Request(HttpExchange exchange) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        String rawPath = exchange.getRequestURI().getRawPath();
        if (rawPath == null || rawPath.isEmpty()) rawPath = "/";
        for (String segment : rawPath.split("/")) {
            if (!segment.isEmpty()) path.add(decode(segment.replace("+", "%2B")));
        }
        trailingSlash = rawPath.length() > 1 && rawPath.endsWith("/");
        query = parsePairs(exchange.getRequestURI().getRawQuery());
        byte[] read = (byte[]) exchange.getAttribute("body");
        body = read == null ? new byte[0] : read;
    }

    /** True when the method is {@code method} and the path is {@code segments} ("*" matches any one segment). */
    boolean is(String method, String... segments) {
        if (!this.method.equalsIgnoreCase(method) || path.size() != segments.length) return false;
        for (int i = 0; i < segments.length; i++) {
            if (!segments[i].equals("*") && !segments[i].equals(path.get(i))) return false;
        }
        return true;
    }

    String segment(int index) {
        return path.get(index);
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    List<String> queries(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.emptyList() : values;
    }

    int intQuery(String name, int fallback) {
        String value = query(name);
        if (value == null) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    Integer intQueryOrNull(String name) {
        String value = query(name);
        if (value == null) return null;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object, or an empty object when it is none. */
    JsonObject json() {
        try {
            JsonElement element = JsonParser.parseString(bodyText());
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The fields of an application/x-www-form-urlencoded body. */
    Map<String, String> form() {
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : parsePairs(bodyText()).entrySet()) {
            result.put(entry.getKey(), entry.getValue().get(0));
        }
        return result;
    }

    /** The parts of a multipart body (boundary from the Content-Type header). */
    List<Part> parts() {
        List<Part> parts = new ArrayList<>();
        String contentType = header("Content-Type");
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') break;
            headersStart += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            parts.add(new Part(headerParameter(headers, "name"), headerParameter(headers, "filename"),
                    partContentType(headers), data));
            start = next;
        }
        return parts;
    }

    // ----- answers

    void json(int code, JsonElement json) throws IOException {
        StandInServer.send(exchange, code, "application/json; charset=utf-8", GSON.toJson(json));
    }

    void ok(JsonElement json) throws IOException {
        json(200, json);
    }

    /** An error in the body format the app reads: {"Errors":[{"Type","Path","Message"}]}. */
    void error(int code, String type, String path, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("Type", type);
        error.addProperty("Path", path);
        error.addProperty("Message", message);
        JsonObject body = new JsonObject();
        body.add("Errors", GSON.toJsonTree(Collections.singletonList(error)));
        json(code, body);
    }

    void notFound() throws IOException {
        error(404, "notFound", String.join("/", path), "Nothing found at /" + String.join("/", path));
    }

    void noContent() throws IOException {
        exchange.sendResponseHeaders(204, -1);
    }

    void bytes(int code, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) exchange.getResponseBody().write(data);
    }

    // ----- helpers

    private static Map<String, List<String>> parsePairs(String raw) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return result;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            String name = decode(equals < 0 ? pair : pair.substring(0, equals));
            String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
            result.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
        }
        return result;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static String headerParameter(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String parameter : line.split(";")) {
                String trimmed = parameter.trim();
                if (trimmed.startsWith(name + "=")) {
                    return trimmed.substring(name.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static String partContentType(String headers) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-type:")) return line.substring(13).trim();
        }
        return "application/octet-stream";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
