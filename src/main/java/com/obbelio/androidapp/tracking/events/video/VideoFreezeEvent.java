/*
 * Holds a playback freeze, with its state, a repeat index and the content, session and quality
 * details of the stream, as an event for the Kibana engine. The only behaviour shown is the status
 * it reports; all values are final and set once in the constructor.
 */
package com.obbelio.androidapp.tracking.events.video;

import com.obbelio.androidapp.tracking.engine.kibana.KibanaEvent;
import com.obbelio.androidapp.tracking.engine.kibana.KibanaEventStatus;

public final class VideoFreezeEvent implements KibanaEvent {

    /**
     * Kept as text, like the repeat index below, not as a number.
     */
    private final String freezeState;
    private final String repeatIndex;
    private final String contentId;
    private final String contentTitle;
    private final String contentMainGenreId;
    private final String contentMainGenreName;
    private final String contentType;
    private final String contentAudioLang;
    private final String contentSubtitleLang;
    private final String videoSessionId;
    private final String videoQuality;

    public VideoFreezeEvent(
            String aFreezeState,
            String aRepeatIndex,
            String aContentId,
            String aContentTitle,
            String aContentMainGenreId,
            String aContentMainGenreName,
            String aContentType,
            String aContentAudioLang,
            String aContentSubtitleLang,
            String aVideoSessionId,
            String aVideoQuality
    ) {
        freezeState = aFreezeState;
        repeatIndex = aRepeatIndex;
        contentId = aContentId;
        contentTitle = aContentTitle;
        contentMainGenreId = aContentMainGenreId;
        contentMainGenreName = aContentMainGenreName;
        contentType = aContentType;
        contentAudioLang = aContentAudioLang;
        contentSubtitleLang = aContentSubtitleLang;
        videoSessionId = aVideoSessionId;
        videoQuality = aVideoQuality;
    }

    @Override
    public KibanaEventStatus getKibanaEventStatus() {
        // Always WARNING, whatever the freeze state or repeat index holds, so every freeze is
        // reported at the same severity.
        return KibanaEventStatus.WARNING;
    }
}
