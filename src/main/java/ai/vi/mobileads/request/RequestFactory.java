/*
 * Builds the two JSON POST requests the SDK sends: one for SDK configuration and one for ads at a
 * given URL for a placement. Both builders catch every failure, log it and return null, so a null
 * result means the request could not be built.
 */
package ai.vi.mobileads.request;

import ai.vi.mobileads.api.ViAdPlacement;
import ai.vi.mobileads.core.AdSdk;
import ai.vi.mobileads.core.LocationProvider;
import ai.vi.mobileads.core.UserInfoProvider;
import ai.vi.mobileads.device.ViLog;
import ai.vi.mobileads.http.HttpRequest;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {
    private static final String LOG_TAG = RequestFactory.class.getSimpleName();

    /**
     * Build config request
     */
    public static HttpRequest<JSONObject> createConfigRequest() {
        HttpRequest<JSONObject> request = null;
        try {
            ViLog.log(Log.INFO, "Config request URL: https://appserver.adsdk.example/api/v1/ads/sdk/config", null, new Object[0]);
            // The config body identifies the app by its package name, plus a fixed SDK type and
            // version.
            JSONObject params = new JSONObject();
            params.put("app_bundle_id", AdSdk.getAppInfo().context.getPackageName());
            params.put("sdk_type", "vi_android");
            params.put("sdk_version", "2.0.0");
            request = HttpRequest.postJson("https://appserver.adsdk.example/api/v1/ads/sdk/config");
            request.setBody(params.toString());
        } catch (Throwable e) {
            ViLog.e("Error when we try create config request to server ", e);
            request = null;
        }
        return request;
    }

    /**
     * Build ad request
     */
    public static HttpRequest<JSONObject> createAdRequest(ViAdPlacement placement, String url) {
        HttpRequest<JSONObject> request = null;
        try {
            HttpRequest<JSONObject> adRequest = HttpRequest.postJson(url);
            JSONObject bodyParams = buildAdParams(placement);
            // A null body means buildAdParams hit a JSONException. In that case no request is
            // returned, rather than one without a body.
            if (bodyParams != null) {
                adRequest.setBody(bodyParams.toString());
                request = adRequest;
            }
        } catch (Throwable e) {
            ViLog.e("Error when we try create ad request to server ", e);
        }
        return request;
    }

    /**
     * Build json params
     */
    private static JSONObject buildAdParams(ViAdPlacement placement) {
        JSONObject params;
        try {
            // geo and user are optional and are added only when their providers return data.
            // additional is added only when the placement has user params, so an empty map sends
            // no additional key.
            LocationProvider.LocationData location = AdSdk.getLocationInfo();
            UserInfoProvider.UserInfo userInfo = AdSdk.getUserInfo();
            params = new JSONObject();
            params.put("placement_id", placement.placementId);
            params.put("app", AdSdk.getAppInfo().toJson());
            params.put("device", AdSdk.getDeviceInfo().getDeviceInfoJson());
            if (location != null) {
                params.put("geo", location.toJson());
            }
            params.put("sdk", AdSdk.SdkInfo.toJson());
            if (userInfo != null) {
                params.put("user", userInfo.toJson());
            }
            if (!placement.userParams.isEmpty()) {
                params.put("additional", new JSONObject(placement.userParams));
            }
        } catch (JSONException e) {
            params = null;
        }
        return params;
    }
}
