/*
 * Stand-in for the older generation's feedback hosts: feedback-host.example, which takes the form
 * posts of com.obbelio.android.Analytics (feedback, ratings, plays, errors, referrers and chosen
 * genres, at the url that the backend's "getparam feedback" names), the crash reports of its
 * remote stack-trace handler (st.php) and log uploads (postcl.php); and feedback.example, which
 * answers FileUploader's question whether a log upload is wanted (sendcl.php: "no"). Every post is
 * kept with its form fields.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OldFeedbackServer implements HttpHandler {
    public static final String HOST = "feedback-host.example";
    public static final String LOG_HOST = "feedback.example";
    public static final String FEEDBACK_URL = "http://" + HOST + "/feedback/fb.php";

    /** One post as it arrived: its path and, for a form post, its fields. */
    public static class Post {
        public final String path;
        public final Map<String, String> fields;
        public final String body;

        Post(String path, Map<String, String> fields, String body) {
            this.path = path;
            this.fields = fields;
            this.body = body;
        }
    }

    private final List<Post> posts = Collections.synchronizedList(new ArrayList<>());

    public List<Post> posts() {
        synchronized (posts) {
            return new ArrayList<>(posts);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        switch (path) {
            case "/feedback/sendcl.php":
                StandInServer.send(exchange, 200, "text/plain", "no");
                break;
            case "/feedback/fb.php":
            case "/feedback/st.php":
            case "/feedback/postcl.php":
                if (!"POST".equals(exchange.getRequestMethod())) {
                    StandInServer.send(exchange, 405, "text/plain", "POST only");
                    break;
                }
                String body = StandInServer.body(exchange);
                String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                posts.add(new Post(path, type.startsWith("application/x-www-form-urlencoded")
                        ? OldBackendServer.query(body) : Collections.emptyMap(), body));
                StandInServer.send(exchange, 200, "text/plain", "OK");
                break;
            default:
                StandInServer.send(exchange, 404, "text/plain", "not found: " + path);
        }
    }
}
