package com.obbelio.android.analitics;

import com.obbelio.android.Session;

/**
 * The category of an event.
 */
public enum EventCategory {

    // the following ones are for video tracking:

    // everything which has to do with video tracking
    Video("Video"),

    // Actual video gets started
    VideoStarted("Video Started"),

    // Actual video gets finished
    VideoFinished("Video Finished"),

    //Gets fired at startup of Livestreamer
    StreamStart("Stream Start"),

    //Gets fired at startup of any Trailer
    TrailerStarted("Trailer Started"),

    //Gets fired when any Trailer finished
    TrailerFinished("Trailer Finished"),

    // defines how long each video has been watched
    VideoDuration("Video View Duration"),

    // User specific cumulated video watching time
    VideoWatchTime("Watch Time"),

    VideoAdImp("Video Ad Impressions"),

    VideoBufferingDur("Video Buffering Duration"),

    // user specific events
    User("User"),

    Vote("Vote"),

    FeedBack("Feedback"),

    RateObbelio("Rate Obbelio"),

    LanguageChange("Language Change");

    /**
     * The human-readable category text that gets reported.
     */
    public final String mEventCategory;

    private EventCategory(String eventCategory) {
        mEventCategory = eventCategory;
    }

    /**
     * The live-stream check runs first, so a live item is reported as StreamStart even when the
     * holder is a trailer. The eventHolder must not be null.
     */
    public static EventCategory getVideoStarted(EventHolder eventHolder) {
        EventCategory result;

        if (Session.getInstance().isLiveStreaming(eventHolder.getMovieId())) {
            result = EventCategory.StreamStart;
        } else if (eventHolder.isTrailer()) {
            result = EventCategory.TrailerStarted;
        } else {
            result = EventCategory.VideoStarted;
        }

        return result;
    }

    public static EventCategory getVideoFinished(EventHolder eventHolder) {
        EventCategory result;

        // Live streams have no finished category. Callers must handle the null result.
        if (Session.getInstance().isLiveStreaming(eventHolder.getMovieId())) {
            result = null;
        } else if (eventHolder.isTrailer()) {
            result = EventCategory.TrailerFinished;
        } else {
            result = EventCategory.VideoFinished;
        }

        return result;
    }
}
