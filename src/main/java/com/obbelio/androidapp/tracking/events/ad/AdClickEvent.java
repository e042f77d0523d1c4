/*
 * Describes a user click on an ad, and gives each engine it implements its own payload. The AWS
 * payload has a fixed type "ad_click", an ad type mapped to backend naming, content identifiers,
 * and device and user fields read from GlobalTrackingInfo. The pixel payload goes to the ad's own
 * tracking URL, carrying the ad category code, a click action, a timestamp in seconds and the raw
 * ad type. All fields are set once in the constructor.
 */
package com.obbelio.androidapp.tracking.events.ad;

import com.obbelio.android.common.utils.NetworkUtils;
import com.obbelio.android.common.utils.VideoUtils;
import com.obbelio.androidapp.tracking.engine.aws.AwsEvent;
import com.obbelio.androidapp.tracking.engine.pixel.PixelEvent;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

final public class AdClickEvent implements AwsEvent, PixelEvent {

    private final String sdkType;
    private final String contentId;
    private final String contentTitle;
    private final String contentType;
    private final String contentMainGenreId;
    private final String adType;
    private final String adTrackingUrl;

    public AdClickEvent(String aSdkType, String aContentId, String aContentTitle, String aContentType,
                        String aContentMainGenreId, String aAdType, String aAdTrackingUrl) {
        sdkType = aSdkType;
        contentId = aContentId;
        contentTitle = aContentTitle;
        contentType = aContentType;
        contentMainGenreId = aContentMainGenreId;
        adType = aAdType;
        adTrackingUrl = aAdTrackingUrl;
    }

    @Override
    public String getAwsEventType() {
        return "ads";
    }

    @Override
    public Map<String, Object> getAwsEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo) {
        // A new map is built on every call, so callers get a fresh map each time and changes to it
        // do not affect later events.
        final Map<String, Object> values = new HashMap<>();
        values.put("type", "ad_click");
        values.put("origin", "android_app");
        values.put("ad_type", getNewBackendAdType(adType));
        values.put("content_id", contentId);
        values.put("content_type", contentType);

        values.put("device_manufacturer", aGlobalTrackingInfo.getDeviceManufacturer());
        values.put("device_type", aGlobalTrackingInfo.getDeviceType());
        values.put("device_os", aGlobalTrackingInfo.getAndroidVersion());
        values.put("device_model", aGlobalTrackingInfo.getDeviceModel());
        values.put("device_id", aGlobalTrackingInfo.getDeviceID());

        values.put("gigya_uid", aGlobalTrackingInfo.getUserUid());
        values.put("application_version", aGlobalTrackingInfo.getApplicationVersionCode());
        return values;
    }

    @Override
    public String getPixelTrackingUrl() {
        return adTrackingUrl;
    }

    @Override
    public Map<String, Object> getPixelEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo) {

        // Query keys are short codes. "act" is "c" and "devtp" is always "MBL" here, whatever the
        // device, while "arg1" carries the reported device type.
        final Map<String, Object> values = new HashMap<>();
        values.put("cat", PixelCategory.Ad.code);
        values.put("act", "c");
        // Integer division drops the milliseconds; for example, 12345678 ms becomes "12345".
        values.put("timestamp", "" + System.currentTimeMillis() / 1000);
        values.put("mfr", aGlobalTrackingInfo.getDeviceManufacturer());
        values.put("devtp", "MBL");
        values.put("region", aGlobalTrackingInfo.getCountryCode());
        // The local device address is looked up at the moment the map is built, not when the event
        // was created.
        values.put("ipAddr", NetworkUtils.getIPAddress(true));
        values.put("email", aGlobalTrackingInfo.getUserEmail());
        values.put("orig", "APP");
        values.put("arg1", aGlobalTrackingInfo.getDeviceType());
        values.put("assetid", contentId);
        values.put("adsrv", AD_PROVIDER_LIVERAIL);
        // The raw roll value is sent unchanged here, unlike the AWS map, which translates it.
        values.put("adtp", adType);
        return values;
    }

    /**
     * Maps an ad roll tracking value to the backend ad type name, "Not Set" if unknown.
     */
    private String getNewBackendAdType(final String aRollType) {
        // The result stays "Not Set" when the lookup returns null and when the roll type matches
        // none of the three cases. A pre-roll value, for example, becomes "pre_roll".
        String result = "Not Set";
        final VideoUtils.AdRollType rollType = VideoUtils.AdRollType.getTypeByTrackingValue(aRollType);
        if (rollType != null) {
            switch (rollType) {
                case PREROLL:
                    result = "pre_roll";
                    break;
                case MIDROLL:
                    result = "mid_roll";
                    break;
                case POSTROLL:
                    result = "post_roll";
                    break;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "AdClickEvent(" +
                "sdkType='" + sdkType + '\'' +
                ", contentId='" + contentId + '\'' +
                ", contentTitle='" + contentTitle + '\'' +
                ", contentType='" + contentType + '\'' +
                ", adType='" + adType + '\'' +
                ", adTrackingUrl='" + adTrackingUrl + '\'' +
                ')';
    }
}
