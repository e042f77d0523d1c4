/*
 * Stand-in for the backend's CMS (the app's cmsApiUrl, Retrofit CmsService): the mobile
 * configuration per platform and version, the content layouts per screen, version and country (or
 * the default layout), and the splashes per country (or the default ones), all from the catalogue.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class CmsHandler implements HttpHandler {

    private final Catalogue catalogue;

    CmsHandler(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        JsonObject cms = catalogue.cms();
        JsonElement answer = null;
        if (request.is("GET", "mobile-configs", "*", "*")) {
            answer = child(cms, "mobileConfigs", request.segment(1) + "/" + request.segment(2));
        } else if (request.is("GET", "content-layouts-or-default", "*", "*", "*", "*")) {
            JsonElement layouts = child(cms, "contentLayouts",
                    request.segment(1) + "/" + request.segment(2) + "/" + request.segment(3));
            answer = orDefault(layouts, request.segment(4));
        } else if (request.is("GET", "splashes-or-default", "*")) {
            answer = orDefault(cms.get("splashes"), request.segment(1));
        }
        if (answer == null) {
            request.notFound();
        } else {
            request.ok(answer);
        }
    }

    private static JsonElement child(JsonObject parent, String group, String key) {
        JsonElement children = parent.get(group);
        return children != null && children.isJsonObject() ? children.getAsJsonObject().get(key) : null;
    }

    /** The entry for the country, else the "default" one. */
    private static JsonElement orDefault(JsonElement byCountry, String countryCode) {
        if (byCountry == null || !byCountry.isJsonObject()) return null;
        JsonObject entries = byCountry.getAsJsonObject();
        JsonElement entry = entries.get(countryCode.toLowerCase());
        return entry != null ? entry : entries.get("default");
    }
}
