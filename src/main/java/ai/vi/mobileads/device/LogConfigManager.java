package ai.vi.mobileads.device;

import ai.vi.mobileads.http.HttpRequest;
import ai.vi.mobileads.request.ApiClient;
import ai.vi.mobileads.request.ConfigParser;
import ai.vi.mobileads.request.FetchError;
import ai.vi.mobileads.request.RequestFactory;

import android.app.Application;

import org.json.JSONObject;

/**
 * Fetches the SDK's session config from the ad server at init and whenever the app comes back to
 * the foreground, and keeps the last one received.
 */
public final class LogConfigManager {
    private final ApiClient<JSONObject> client = new ApiClient<>(new ConfigParser<JSONObject>() {
        @Override
        public JSONObject parse(JSONObject json, String id) {
            return json;
        }
    });
    /**
     * The "data" object of the last successful config response; null until one arrives.
     */
    public volatile JSONObject config;

    public LogConfigManager(Application application) {
    }

    /**
     * @param initial true at init, false when the app returns to the foreground
     */
    public void refreshConfig(final boolean initial) {
        HttpRequest<JSONObject> request = RequestFactory.createConfigRequest();
        if (request == null) {
            return;
        }
        client.send(request, new ApiClient.ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result, long duration) {
                config = result;
                ViLog.logInfo("Config received" + (initial ? " at init" : ""));
            }

            @Override
            public void onError(FetchError error, long duration) {
                ViLog.logInfo("Config request failed: " + error.type);
            }
        });
    }
}
