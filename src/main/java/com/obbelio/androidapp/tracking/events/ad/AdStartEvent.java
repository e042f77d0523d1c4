/*
 * Records one ad starting to play and hands that record to several tracking back ends, each
 * reading it through its own interface method. The constructor is the only place the object
 * changes. Each getter then builds a new map on every call, mixing the stored ad and content
 * fields with device, user and screen values read from the GlobalTrackingInfo passed in (and, for
 * Localytics, from VideoTrackingInfo). The roll type is relabelled per back end through
 * VideoUtils.AdRollType: snake case for AWS, title case for GTM and Localytics, and the raw value
 * for the pixel map. Because nothing is mutated after construction, the getters can be called in
 * any order and any number of times.
 */
package com.obbelio.androidapp.tracking.events.ad;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.android.common.utils.NetworkUtils;
import com.obbelio.android.common.utils.VideoUtils;
import com.obbelio.androidapp.tracking.engine.aws.AwsEvent;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.kibana.KibanaEvent;
import com.obbelio.androidapp.tracking.engine.kibana.KibanaEventStatus;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.engine.pixel.PixelEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class AdStartEvent implements AwsEvent, GtmEvent, KibanaEvent, LocalyticsEvent.LocalyticsCustomEvent, PixelEvent {
    private final String sdkType;
    private final String contentId;
    private final String contentTitle;
    /**
     * The Localytics data calls isEmpty on this, so it must not be null. An empty value or the
     * literal "Not Set" both mean the content is not part of a series.
     */
    private final String serieTitle;
    /**
     * Reported only on the series branch of the Localytics data. The GTM, AWS and pixel maps never
     * send it.
     */
    private final int    episodeNumber;
    /**
     * Raw roll-type tracking value. It is mapped to "pre_roll" or "Pre-Roll" style labels for AWS,
     * GTM and Localytics, but goes unchanged into the pixel map.
     */
    private final String adType;
    private final String contentMainGenreId;
    private final String contentMainGenreName;
    private final String contentType;
    private final String contentAudioLang;
    private final String contentSubtitleLang;
    private final String videoSessionId;
    private final String adTrackingUrl;
    private final String videoQuality;
    private final String animeType;

    /**
     * Stores all fifteen arguments exactly as given, with no validation. The position of each
     * parameter must match the field it fills, because most of them are Strings and a swapped pair
     * would still compile.
     */
    public AdStartEvent(String aSdkType, String aContentId, String aContentTitle, String aSerieTitle, int aEpisodeNumber,
                        String aAdType, String aContentMainGenreId, String aContentMainGenreName, String aContentType, String aContentAudioLang,
                        String aContentSubtitleLang, String aVideoSessionId, String aAdTrackingUrl, String aVideoQuality,String aAnimeType) {
        this.sdkType = aSdkType;
        this.contentId = aContentId;
        this.contentTitle = aContentTitle;
        this.serieTitle = aSerieTitle;
        this.episodeNumber = aEpisodeNumber;
        this.adType = aAdType;
        this.contentMainGenreId = aContentMainGenreId;
        this.contentMainGenreName = aContentMainGenreName;
        this.contentType = aContentType;
        this.contentAudioLang = aContentAudioLang;
        this.contentSubtitleLang = aContentSubtitleLang;
        this.videoSessionId = aVideoSessionId;
        this.adTrackingUrl = aAdTrackingUrl;
        this.videoQuality = aVideoQuality;
        this.animeType = aAnimeType;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo,
                                                  VideoTrackingInfo aVideoTrackingInfo) {
        // DataLayer.mapOf reads its arguments as alternating key and value, so entries must stay
        // paired. Missing languages become "" and present ones are upper-cased, for example "ja"
        // is sent as "JA".
        return DataLayer.mapOf(
                "eventCategory", GtmEvent.GtmEventCategory.Video.mCategoryName,
                "eventAction", GtmEvent.GtmEventAction.AdStart.mActionName,
                "eventLabel", getGtmAdType(adType),
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "Movie ID", contentId,
                "Video Title", contentTitle,
                "Video Genre", contentMainGenreId,
                "contentType", contentType,
                "Audio Language", contentAudioLang != null ? contentAudioLang.toUpperCase() : "",
                "Subtitle Language", contentSubtitleLang != null ? contentSubtitleLang.toUpperCase() : "",
                "Cast Device", aGlobalTrackingInfo.getPlayerType(),
                "videoSessionID", videoSessionId);
    }

    @Override
    public String getAwsEventType() {
        return "ads";
    }

    @Override
    public Map<String, Object> getAwsEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo) {
        // A new HashMap is built on every call, so null values from the fields or from
        // GlobalTrackingInfo are stored as they are and callers can change the map without
        // affecting this event.
        Map<String, Object> awsEventDataMap  = new HashMap<>();
        awsEventDataMap.put("type", "ad_start");
        awsEventDataMap.put("origin", "android_app");
        awsEventDataMap.put("ad_type", getAwsAdType(adType));
        awsEventDataMap.put("content_id", contentId);
        awsEventDataMap.put("content_type", contentType);
        awsEventDataMap.put("device_manufacturer", aGlobalTrackingInfo.getDeviceManufacturer());
        awsEventDataMap.put("device_type", aGlobalTrackingInfo.getDeviceType());
        awsEventDataMap.put("device_os", aGlobalTrackingInfo.getAndroidVersion());
        awsEventDataMap.put("device_model", aGlobalTrackingInfo.getDeviceModel());
        awsEventDataMap.put("device_id", aGlobalTrackingInfo.getDeviceID());
        awsEventDataMap.put("user_uid", aGlobalTrackingInfo.getUserUid());
        awsEventDataMap.put("application_version", aGlobalTrackingInfo.getApplicationVersionCode());
        return awsEventDataMap;
    }

    @Override
    public String getPixelTrackingUrl() {
        // The pixel back end gets its target URL straight from the constructor argument and does
        // no checking here.
        return adTrackingUrl;
    }

    @Override
    public Map<String, Object> getPixelEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo) {
        Map<String, Object> pixelEventDataMap = new HashMap<>();
        pixelEventDataMap.put("cat", PixelEvent.PixelCategory.Ad.code);
        pixelEventDataMap.put("act", "c");
        // Integer division drops the milliseconds, giving whole seconds as a string. For example,
        // 1234567 ms becomes "1234".
        pixelEventDataMap.put("timestamp", System.currentTimeMillis() / 1000L + "");
        pixelEventDataMap.put("mfr", aGlobalTrackingInfo.getDeviceManufacturer());
        pixelEventDataMap.put("devtp", "MBL");
        pixelEventDataMap.put("region", aGlobalTrackingInfo.getCountryCode());
        pixelEventDataMap.put("ipAddr", NetworkUtils.getIPAddress(true));
        pixelEventDataMap.put("email", aGlobalTrackingInfo.getUserEmail());
        pixelEventDataMap.put("orig", "APP");
        pixelEventDataMap.put("arg1", aGlobalTrackingInfo.getDeviceType());
        pixelEventDataMap.put("assetid", contentId);
        pixelEventDataMap.put("adsrv", "liverail");
        // Unlike the other back ends, this sends the raw constructor value rather than a label
        // from getAwsAdType or getGtmAdType.
        pixelEventDataMap.put("adtp", adType);
        return pixelEventDataMap;
    }

    /**
     * Resolves the tracking value to an AdRollType and returns its AWS label. For example, a value
     * that resolves to MIDROLL returns "mid_roll". If the lookup returns null, or a roll type has
     * no case here, the result stays "Not Set".
     */
    private String getAwsAdType(String aRollType) {
        String result = "Not Set";
        VideoUtils.AdRollType rollType = VideoUtils.AdRollType.getTypeByTrackingValue(aRollType);
        if (rollType != null) {
            switch (rollType) {
                case PREROLL:
                    result = "pre_roll"; break;
                case MIDROLL:
                    result = "mid_roll"; break;
                case POSTROLL:
                    result = "post_roll"; break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Same lookup as getAwsAdType but with title-case labels, for example PREROLL gives "Pre-Roll"
     * and no match gives "Not Set". Both the GTM map and the Localytics map use it, so changing a
     * label here changes both.
     */
    private String getGtmAdType(String aRollType) {
        String result = "Not Set";
        VideoUtils.AdRollType rollType = VideoUtils.AdRollType.getTypeByTrackingValue(aRollType);
        if (rollType != null) {
            switch (rollType) {
                case PREROLL:
                    result = "Pre-Roll"; break;
                case MIDROLL:
                    result = "Mid-Roll"; break;
                case POSTROLL:
                    result = "Post-Roll"; break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "Ad Play";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo,
                                                            VideoTrackingInfo aVideoTrackingInfo) {
        Map<String, String> localyticsCustomEventMap = new HashMap<>();
        // Always "1", so each event counts as one play.
        localyticsCustomEventMap.put("Ad Plays", Integer.toString(1));
        localyticsCustomEventMap.put("Ad Type", getGtmAdType(adType));
        localyticsCustomEventMap.put("SDK", sdkType);
        // Source and screen name are read from VideoTrackingInfo here, whereas the login and
        // register events read the screen name from GlobalTrackingInfo.
        localyticsCustomEventMap.put("Source", aVideoTrackingInfo.getSourceScreenName());
        localyticsCustomEventMap.put("Screen Name", aVideoTrackingInfo.getLocalyticsScreenName());
        localyticsCustomEventMap.put("Movie ID", contentId);
        // For Series player. If it is Series, place proper Title, Episode number etc
        if (!serieTitle.isEmpty() && !serieTitle.equals("Not Set")) {
            localyticsCustomEventMap.put("Content Title", serieTitle);
            localyticsCustomEventMap.put("Episode Title", contentTitle);
            localyticsCustomEventMap.put("Episode Number", Integer.toString(episodeNumber));
        } else {
            // No series: the content's own title fills Content Title, and both episode keys are
            // set to "Not Set" so every event carries the same keys.
            localyticsCustomEventMap.put("Content Title", contentTitle);
            localyticsCustomEventMap.put("Episode Title", "Not Set");
            localyticsCustomEventMap.put("Episode Number", "Not Set");
        }
        localyticsCustomEventMap.put("Genre ID", contentMainGenreId);
        localyticsCustomEventMap.put("Genre Name", contentMainGenreName);
        localyticsCustomEventMap.put("Content Type", contentType);
        localyticsCustomEventMap.put("Audio Language", contentAudioLang);
        localyticsCustomEventMap.put("Subtitle Language", contentSubtitleLang);
        localyticsCustomEventMap.put("Video Quality", videoQuality);
        localyticsCustomEventMap.put("Anime Type", animeType);
        localyticsCustomEventMap.put("Cast Device", aGlobalTrackingInfo.getPlayerType());
        return localyticsCustomEventMap;
    }

    @Override
    public KibanaEventStatus getKibanaEventStatus() {
        // Ad starts are logged at INFO level, while LoginFailedEvent uses ERROR.
        return KibanaEventStatus.INFO;
    }

    @Override
    public String toString() {
        // Only six of the fifteen fields are printed: sdkType, contentId, contentTitle, adType,
        // contentType and adTrackingUrl.
        return "AdStartEvent(" +
                "sdkType='" + sdkType + '\'' +
                ", contentId='" + contentId + '\'' +
                ", contentTitle='" + contentTitle + '\'' +
                ", adType='" + adType + '\'' +
                ", contentType='" + contentType + '\'' +
                ", adTrackingUrl='" + adTrackingUrl + '\'' +
                ')';
    }
}
