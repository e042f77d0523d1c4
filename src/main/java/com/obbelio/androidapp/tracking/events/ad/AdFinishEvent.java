/*
 * Describes an ad that has finished playing, whether it succeeded or stopped with an error, and
 * supplies a separate payload for each engine it implements. The GTM and custom-event payloads
 * carry the full content and language details and use display-style roll names such as "Pre-Roll".
 * The AWS payload uses backend names such as "pre_roll", and the pixel payload sends the raw roll
 * value to the ad's tracking URL. encounteredError drives three behaviours: a null or empty value
 * counts as success in the per-video success counter; a non-empty value makes the AWS and pixel
 * engines skip the event; and the error text is reported as the error attribute, or "Not Set" when
 * there is none.
 */
package com.obbelio.androidapp.tracking.events.ad;

import android.text.TextUtils;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.android.common.utils.NetworkUtils;
import com.obbelio.android.common.utils.VideoUtils;
import com.obbelio.androidapp.tracking.engine.BaseEngine;
import com.obbelio.androidapp.tracking.engine.aws.AwsEngine;
import com.obbelio.androidapp.tracking.engine.aws.AwsEvent;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.engine.pixel.PixelEngine;
import com.obbelio.androidapp.tracking.engine.pixel.PixelEvent;
import com.obbelio.androidapp.tracking.events.TrackingSkippableEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoStateEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

final public class AdFinishEvent implements AwsEvent, GtmEvent, LocalyticsEvent.LocalyticsCustomEvent, PixelEvent,
        TrackingSkippableEvent, VideoStateEvent {
    private final String sdkType;
    private final String contentId;
    private final String contentTitle;
    private final String serieTitle;
    private final int episodeNumber;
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
    private final String encounteredError;

    public AdFinishEvent(String aSdkType, String aContentId, String aContentTitle,
                         String aSerieTitle, int aEpisodeNumber, String aAdType, String aContentMainGenreId,
                         String aContentMainGenreName, String aContentType, String aContentAudioLang,
                         String aContentSubtitleLang, String aVideoSessionId, String aAdTrackingUrl,
                         String aVideoQuality, String aAnimeType, String aEncounteredError) {
        sdkType = aSdkType;
        contentId = aContentId;
        contentTitle = aContentTitle;
        serieTitle = aSerieTitle;
        episodeNumber = aEpisodeNumber;
        adType = aAdType;
        contentMainGenreId = aContentMainGenreId;
        contentMainGenreName = aContentMainGenreName;
        contentType = aContentType;
        contentAudioLang = aContentAudioLang;
        contentSubtitleLang = aContentSubtitleLang;
        videoSessionId = aVideoSessionId;
        adTrackingUrl = aAdTrackingUrl;
        videoQuality = aVideoQuality;
        animeType = aAnimeType;
        encounteredError = aEncounteredError;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        // DataLayer.mapOf takes alternating keys and values. Languages are upper-cased, so "en" is
        // sent as "EN", and a null language becomes an empty string. "Error Code" falls back to
        // "Not Set" when the error is null or empty, and "eventLabel" uses the display-style roll
        // name.
        return DataLayer.mapOf("eventCategory", GtmEventCategory.Video.mCategoryName,
                "eventAction", GtmEventAction.AdFinish.mActionName,
                "eventLabel", getGtmAndLocalyticsAdType(adType),
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "Movie ID", contentId,
                "Video Title", contentTitle,
                "Video Genre", contentMainGenreId,
                "contentType", contentType,
                "Audio Language", contentAudioLang != null ? contentAudioLang.toUpperCase() : "",
                "Subtitle Language", contentSubtitleLang != null ? contentSubtitleLang.toUpperCase() : "",
                "Cast Device", aGlobalTrackingInfo.getPlayerType(),
                "Error Code", !TextUtils.isEmpty(encounteredError) ? encounteredError : "Not Set",
                "videoSessionID", videoSessionId,
                "Ad Url", adTrackingUrl);
    }

    @Override
    public String getAwsEventType() {
        return "ads";
    }

    @Override
    public Map<String, Object> getAwsEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo) {
        final Map<String, Object> values = new HashMap<>();
        // This is reached only for successful finishes, because shouldSkip drops the event for the
        // AWS engine whenever an error is present.
        values.put("type", "ad_complete");
        values.put("origin", "android_app");
        values.put("ad_type", getAwsAdType(adType));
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
        // The payload matches the click event's, including "act" "c", so the pixel request for a
        // finish has the same keys and values as one for a click on the same ad.
        final Map<String, Object> values = new HashMap<>();
        values.put("cat", PixelCategory.Ad.code);
        values.put("act", "c");
        values.put("timestamp", "" + System.currentTimeMillis() / 1000);
        values.put("mfr", aGlobalTrackingInfo.getDeviceManufacturer());
        values.put("devtp", "MBL");
        values.put("region", aGlobalTrackingInfo.getCountryCode());
        values.put("ipAddr", NetworkUtils.getIPAddress(true));
        values.put("email", aGlobalTrackingInfo.getUserEmail());
        values.put("orig", "APP");
        values.put("arg1", aGlobalTrackingInfo.getDeviceType());
        values.put("assetid", contentId);
        values.put("adsrv", AD_PROVIDER_LIVERAIL);
        values.put("adtp", adType);
        return values;
    }

    /**
     * Maps an ad roll tracking value to the AWS ad type name, "Not Set" if unknown.
     */
    private String getAwsAdType(final String aRollType) {
        // Returns "pre_roll", "mid_roll" or "post_roll", and "Not Set" for a value the roll lookup
        // does not recognise.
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

    /**
     * Public and static so other code can produce the same label. It gives "Pre-Roll", "Mid-Roll"
     * or "Post-Roll", and "Not Set" when the lookup returns null or the type is none of the three;
     * the GTM event label and the custom "Ad Type" attribute both use it.
     */
    public static String getGtmAndLocalyticsAdType(final String aRollType) {
        String result = "Not Set";
        final VideoUtils.AdRollType rollType = VideoUtils.AdRollType.getTypeByTrackingValue(aRollType);
        if (rollType != null) {
            switch (rollType) {
                case PREROLL:
                    result = "Pre-Roll";
                    break;
                case MIDROLL:
                    result = "Mid-Roll";
                    break;
                case POSTROLL:
                    result = "Post-Roll";
                    break;
            }
        }
        return result;
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "Ad Finish";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        final Map<String, String> values = new HashMap<>();
        // Counts as "1" only when there was no error, so summing this attribute gives the number
        // of successful finishes.
        values.put("Ad Finishes", TextUtils.isEmpty(encounteredError) ? "1" : "0");
        values.put("Ad Type", getGtmAndLocalyticsAdType(adType));
        values.put(KEY_SDK, sdkType);
        values.put(KEY_SOURCE_SCREEN_NAME, aVideoTrackingInfo.getSourceScreenName());
        values.put(KEY_CURRENT_SCREEN_NAME, aVideoTrackingInfo.getLocalyticsScreenName());
        values.put(LocalyticsCustomEvent.KEY_MOVIE_ID, contentId);
        // An empty series title, or the placeholder "Not Set", is treated as standalone content:
        // the content title fills Content Title and both episode fields say "Not Set". Otherwise
        // the series is the content, for example with series "Show", title "Pilot" and number 3
        // the map gets "Show", "Pilot" and "3".
        if (serieTitle.isEmpty() || serieTitle.equals("Not Set")) {
            values.put(LocalyticsCustomEvent.KEY_CONTENT_TITLE, contentTitle);
            values.put(LocalyticsCustomEvent.KEY_EPISODE_TITLE, "Not Set");
            values.put(LocalyticsCustomEvent.KEY_EPISODE_NUMBER, "Not Set");
        } else {
            values.put(LocalyticsCustomEvent.KEY_CONTENT_TITLE, serieTitle);
            values.put(LocalyticsCustomEvent.KEY_EPISODE_TITLE, contentTitle);
            values.put(LocalyticsCustomEvent.KEY_EPISODE_NUMBER, Integer.toString(episodeNumber));
        }
        values.put(LocalyticsCustomEvent.KEY_GENRE_ID, contentMainGenreId);
        values.put(LocalyticsCustomEvent.KEY_GENRE_NAME, contentMainGenreName);
        values.put(LocalyticsCustomEvent.KEY_CONTENT_TYPE, contentType);
        values.put(LocalyticsCustomEvent.KEY_AUDIO_LANGUAGE, contentAudioLang);
        values.put(LocalyticsCustomEvent.KEY_SUBTITLE_LANGUAGE, contentSubtitleLang);
        values.put(LocalyticsCustomEvent.KEY_VIDEO_QUALITY, videoQuality);
        values.put(LocalyticsCustomEvent.KEY_ANIME_TYPE, animeType);
        values.put(LocalyticsCustomEvent.KEY_PLAYER_TYPE, aGlobalTrackingInfo.getPlayerType());
        values.put(LocalyticsCustomEvent.KEY_ENCOUNTERED_ERROR, !TextUtils.isEmpty(encounteredError) ? encounteredError : "Not Set");
        values.put(LocalyticsCustomEvent.KEY_DEVICE_CAST_TYPE, aGlobalTrackingInfo.getPlayerType());
        return values;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public void updateState(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoStateEventInfo) {
        // A null video info is ignored. A null or empty error counts as success here, so an empty
        // error string also increments the count, matching the isEmpty checks elsewhere.
        if (aVideoStateEventInfo != null) {
            // if ad finished without error
            if (TextUtils.isEmpty(encounteredError)) {
                aVideoStateEventInfo.setAdSuccessCount(aVideoStateEventInfo.getAdSuccessCount() + 1);
            }
        }
    }

    @Override
    public <T extends BaseEngine<?>> boolean shouldSkip(Class<T> clazz, GlobalTrackingInfo globalInfo,
                                                        VideoTrackingInfo localInfo) {
        // isAssignableFrom is true when clazz is AwsEngine or PixelEngine, or any supertype of
        // them. Other engines, such as GTM and the custom-event engine, still receive errored
        // finishes, so errors are reported there.
        return (clazz.isAssignableFrom(AwsEngine.class) || clazz.isAssignableFrom(PixelEngine.class))
                && !TextUtils.isEmpty(encounteredError);
    }

    @Override
    public String toString() {
        // Lists only the identifying fields plus the error, not the language, quality or series
        // details.
        return "AdFinishEvent(" +
                "sdkType='" + sdkType + '\'' +
                ", contentId='" + contentId + '\'' +
                ", contentTitle='" + contentTitle + '\'' +
                ", adType='" + adType + '\'' +
                ", contentType='" + contentType + '\'' +
                ", adTrackingUrl='" + adTrackingUrl + '\'' +
                ", encounteredError='" + encounteredError + '\'' +
                ')';
    }
}
