/*
 * Stand-in for the backend's token service (the app's tokenApiUrl, Retrofit TokenService): POST /issue
 * takes a TokenRequest {ApplicationInfo, DeviceInfo, RefreshToken} and answers {Token, ExpiresIn}
 * with a new random token, bound to the user whose RefreshToken (from login or register) was sent.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class TokenHandler implements HttpHandler {

    /** Seconds; the app reads 0 as "no token", so it is never 0. */
    static final int EXPIRES_IN = 86400;

    private final BackendState state;

    TokenHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        if (!request.is("POST", "issue")) {
            request.notFound();
            return;
        }
        JsonElement refreshToken = request.json().get("RefreshToken");
        String token = BackendState.randomToken();
        synchronized (state) {
            // A refresh token the backend does not know (one from before a restart of this
            // stand-in) gets a device token: the app asks again without end on a refused /issue.
            BackendState.User user = refreshToken == null || refreshToken.isJsonNull()
                    ? null : state.refreshTokens.get(refreshToken.getAsString());
            state.tokens.put(token, new BackendState.Session(user));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Token", token);
        answer.addProperty("ExpiresIn", EXPIRES_IN);
        request.ok(answer);
    }
}
