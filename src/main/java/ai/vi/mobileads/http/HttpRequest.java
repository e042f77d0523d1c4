/*
 * Builds and runs one HTTP call over HttpURLConnection and turns the response body into a typed
 * value with a ResponseParser. Callers set headers, body and options, then call execute directly
 * or executeAsync, which runs execute on an executor, records its duration and reports to a
 * Callback. execute opens a fresh connection each time, copies status, headers, cookies and
 * redirect target into an HttpResponse, decodes gzip or deflate bodies, and disconnects once the
 * connection is opened.
 */
package ai.vi.mobileads.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class HttpRequest<T> {
    private final HttpMethod method;
    public final String url;
    private final Map<String, String> headers = new HashMap<>();
    private final List<HttpCookie> cookies = new ArrayList<>();
    private ResponseParser<T> parser;
    /**
     * Passed straight to setInstanceFollowRedirects; with false, a 3xx response comes back with
     * redirectLocation filled from its Location header.
     */
    public boolean followRedirects = true;
    private byte[] body;
    /**
     * Timeouts in milliseconds; 0 means the setter is not called, keeping whatever the connection
     * already has.
     */
    private int connectTimeout;
    private int readTimeout;
    /**
     * When true and the URL is HTTPS, execute installs the default hostname verifier and a freshly
     * initialized TLS socket factory on the connection.
     */
    public boolean trustAllSsl;
    /**
     * Set by executeAsync; yields true if execute finished and false if it threw.
     */
    public Future<Boolean> future;
    /**
     * Wall-clock time of the last successful execute in executeAsync, in milliseconds; left
     * unchanged on failure.
     */
    public long durationMillis = 0;

    public HttpRequest(String url, HttpMethod method, ResponseParser<T> parser) {
        this.url = url;
        this.method = method;
        this.parser = parser;
    }

    /**
     * Returns a POST request that parses the reply as JSON and sends a JSON Content-Type header; a
     * null url is rejected here instead of failing later in new URL.
     */
    public static HttpRequest<JSONObject> postJson(String url) {
        ResponseParser<JSONObject> parser = new JsonParser();
        if (url == null) throw new IllegalArgumentException("Url cannot be null");

        HttpRequest<JSONObject> request = new HttpRequest<>(url, HttpMethod.POST, parser);
        request.addHeader("Content-Type", "application/json");
        return request;
    }


    /**
     * Picks a decompressing stream from the Content-Encoding value; unknown or absent encodings
     * return the stream as is, and a null stream stays null.
     */
    private static InputStream decodeStream(String encoding, InputStream in) throws IOException {
        if (in == null) return null;
        if (encoding != null) {
            switch (encoding) {
                case "gzip":
                    return new GZIPInputStream(in);
                case "deflate":
                    return new InflaterInputStream(in);
                default:
                    return in;
            }
        }
        return in;
    }

    public final HttpRequest<T> addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    final HttpResponse execute() throws Exception {
        URL httpUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
        HttpResponse<T> result = new HttpResponse<>();
        result.statusCode = -1;
        try {
            connection.setRequestMethod(method.name);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }

            // Joins cookies as name=value pairs and strips only the final semicolon, e.g. a=1 and
            // b=2 become a=1;b=2; with no cookies the header is sent empty.
            StringBuilder cookiesBuilder = new StringBuilder();
            for (HttpCookie cookie : cookies) {
                cookiesBuilder.append(String.format("%s=%s;", cookie.getName(), cookie.getValue()));
            }
            connection.setRequestProperty("Cookie", cookiesBuilder.toString().replaceAll(";$", ""));

            if (connectTimeout != 0) {
                connection.setConnectTimeout(connectTimeout);
            }
            if (readTimeout != 0) {
                connection.setReadTimeout(readTimeout);
            }
            connection.setInstanceFollowRedirects(followRedirects);
            if (trustAllSsl && (connection instanceof HttpsURLConnection)) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
                SSLContext context = SSLContext.getInstance("TLS");
                // Null key and trust managers make init fall back to the installed default
                // managers.
                context.init(null, null, new SecureRandom());
                httpsConnection.setSSLSocketFactory(context.getSocketFactory());
            }
            // The body must be written before getResponseCode, since reading the status sends the
            // request and output can no longer be written after that.
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                os.write(body);
                os.flush();
                os.close();
            }
            result = new HttpResponse<>();
            result.statusCode = connection.getResponseCode();

            Map<String, List<String>> headers = connection.getHeaderFields();
            if (headers != null) {
                result.headers.putAll(headers);
            }

            List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
            if (setCookies != null) {
                for (String setCookie : setCookies) {
                    // HttpCookie.parse can yield several cookies per header; only the first is
                    // kept.
                    List<HttpCookie> cookieList = HttpCookie.parse(setCookie);
                    result.cookies.add(cookieList.get(0));
                }
            }
            List<String> location = connection.getHeaderFields().get("Location");
            if (location != null) {
                // Only the first Location value is used; without the header redirectLocation keeps
                // its default from HttpResponse.
                result.redirectLocation = location.get(0);
            }

            String encoding = connection.getContentEncoding();
            InputStream in = null;
            try {
                // HttpURLConnection throws IOException from getInputStream for error statuses, so
                // a 4xx or 5xx body is read from the error stream below. A parser IOException
                // while reading a successful response has no error stream and is thrown on.
                try {
                    in = connection.getInputStream();
                    if (in != null) {
                        result.data = parser.parse(decodeStream(encoding, in));
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } catch (IOException e) {
                if (result.statusCode < 400) throw e;
                // Fall back to the error stream when the response body cannot be read
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    result.data = parser.parse(decodeStream(encoding, errorStream));
                }
            }
        } finally {
            connection.disconnect();
        }
        return result;
    }

    public final void executeAsync(ExecutorService executor, final Callback<T> callback) {
        // The Callable runs on an executor thread, so the callback methods are called there, not
        // on the caller's thread; onError also runs if onSuccess itself throws an Exception.
        future = executor.submit(new Callable<Boolean>() {
            @Override
            public final Boolean call() {
                try {
                    long t = System.currentTimeMillis();
                    HttpResponse<T> data = execute();
                    durationMillis = System.currentTimeMillis() - t;
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                    return true;
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError();
                    }
                    return false;
                }
            }
        });
    }

    /**
     * GET and DELETE are refused with UnsupportedOperationException, a null body throws
     * NullPointerException, and the text is stored as UTF-8 bytes.
     */
    public final HttpRequest<T> setBody(String body) {
        if ((method == HttpMethod.GET) || (method == HttpMethod.DELETE)) {
            throw new UnsupportedOperationException("Not supported for HTTP method" + method);
        }
        this.body = body.getBytes(Charset.forName("UTF-8"));
        return this;
    }

    /**
     * Runs the response parser over the stored request body, e.g. to read back a JSON payload set
     * with setBody; returns null for GET or DELETE, for a missing or empty body, and when parsing
     * throws.
     */
    public final T parseBody() {
        if ((method == HttpMethod.GET) || (method == HttpMethod.DELETE)) {
            return null;
        }
        T data = null;
        if (body != null && body.length > 0) {
            try {
                data = parser.parse(new ByteArrayInputStream(body));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public interface Callback<T> {
        void onSuccess(HttpResponse<T> dataHttpResponse);

        void onError();
    }

    public enum HttpMethod {
        POST("POST"),
        GET("GET"),
        PUT("PUT"),
        DELETE("DELETE");
        /**
         * The exact token handed to setRequestMethod.
         */
        final String name;

        HttpMethod(String name) {
            this.name = name;
        }
    }
}
