/*
 * Stand-in for the geo lookup the app calls at http://geo.api.example/ (Retrofit CountryCodeService):
 * answers {"country_code", "ip_address"} with the country the backend is set to (Backend.setCountry,
 * "us" at start) and the caller's address.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class GeoHandler implements HttpHandler {

    private final BackendState state;

    GeoHandler(BackendState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        if (!request.method.equals("GET") || !request.path.isEmpty()) {
            request.notFound();
            return;
        }
        JsonObject answer = new JsonObject();
        synchronized (state) {
            answer.addProperty("country_code", state.countryCode);
        }
        // The proxy listens on the loopback address only, so callers are this machine.
        answer.addProperty("ip_address", exchange.getRemoteAddress() != null
                ? exchange.getRemoteAddress().getAddress().getHostAddress() : "127.0.0.1");
        request.ok(answer);
    }
}
