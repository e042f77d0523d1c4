/*
 * Reports an audio or subtitle language change in the player, as one Tag Manager data-layer map in
 * the Video category. It holds the old and new code for each track type, all set in the
 * constructor. The map records which type changed. The action name comes from EventCategory in the
 * analytics package rather than from GtmEventAction. Only the screen name is read from
 * GlobalTrackingInfo when the map is built.
 */
package com.obbelio.androidapp.tracking.events.video;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.android.analitics.EventCategory;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public final class VideoChangeLanguageEvent implements GtmEvent {

    private final String contentId;
    private final String contentTitle;
    private final String contentMainGenreId;
    private final String contentType;
    private final String contentAudioLang;
    private final String contentAudioLangNew;
    private final String contentSubtitleLang;
    /**
     * A non-null value here marks the event as a subtitle change. Otherwise it counts as an audio
     * change.
     */
    private final String contentSubtitleLangNew;


    public VideoChangeLanguageEvent(String aContentId, String aContentTitle, String aContentMainGenreId, String aContentType,
                                    String aContentAudioLang, String aContentAudioLangNew,
                                    String aContentSubtitleLang, String aContentSubtitleLangNew ) {

        contentId = aContentId;
        contentTitle = aContentTitle;
        contentMainGenreId = aContentMainGenreId;
        contentType = aContentType;
        contentAudioLang = aContentAudioLang;
        contentAudioLangNew = aContentAudioLangNew;
        contentSubtitleLang = aContentSubtitleLang;
        contentSubtitleLangNew = aContentSubtitleLangNew;
    }

    @Override
    public String getGtmEventName() {

        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {

        // Each of the four codes is upper-cased, and a null one becomes "". This toUpperCase uses
        // the default locale, not Locale.ROOT. languageChangeType depends only on
        // contentSubtitleLangNew. Example: audio "de" to "fr" with a null new subtitle gives Audio
        // Language "DE", Audio Language New "FR", Subtitle Language New "" and type "Audio".
        return DataLayer.mapOf("eventCategory", GtmEventCategory.Video.mCategoryName,
                "eventAction", EventCategory.LanguageChange.mEventCategory,
                "eventLabel", contentTitle,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "Movie ID", contentId,
                "Video Title", contentTitle,
                "Video Genre", contentMainGenreId,
                "contentType", contentType,
                "Audio Language", (contentAudioLang != null ? contentAudioLang.toUpperCase() : ""),
                "Audio Language New", (contentAudioLangNew != null ? contentAudioLangNew.toUpperCase() : ""),
                "Subtitle Language", (contentSubtitleLang != null ? contentSubtitleLang.toUpperCase() : ""),
                "Subtitle Language New", (contentSubtitleLangNew != null ? contentSubtitleLangNew.toUpperCase() : ""),
                "languageChangeType", (contentSubtitleLangNew != null ? "Subtitles" : "Audio"));
    }
}
