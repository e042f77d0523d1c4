/*
 * Turns player lifecycle, progress and ad events into analytics events sent through a tracker, and
 * logs content and ad failures to the crash reporter. onEvent is the single entry point: it
 * switches on the event type and either tracks an event at once or updates shared state. That
 * state includes the buffering start time, the last bitrate, a per-item viewing-time counter and
 * the last scheduled end-of-playback info. End-of-playback info is sent after a five-second delay
 * so that a post-roll ad starting in that window can cancel the timer; when the post-roll
 * finishes, the same info is sent directly instead.
 */
package com.obbelio.androidapp.ui.player.event.observer;

import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.obbelio.android.common.utils.VideoUtils;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.Session;
import com.obbelio.android.data.api.model.VideoBitrate;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.tracking.events.ad.AdClickEvent;
import com.obbelio.androidapp.tracking.events.ad.AdErrorEvent;
import com.obbelio.androidapp.tracking.events.ad.AdFinishEvent;
import com.obbelio.androidapp.tracking.events.ad.AdRequestEvent;
import com.obbelio.androidapp.tracking.events.ad.AdStartEvent;
import com.obbelio.androidapp.tracking.events.video.VideoBufferingEvent;
import com.obbelio.androidapp.tracking.events.video.VideoChangeEpisodeEvent;
import com.obbelio.androidapp.tracking.events.video.VideoChangeLanguageEvent;
import com.obbelio.androidapp.tracking.events.video.VideoChangeQualityEvent;
import com.obbelio.androidapp.tracking.events.video.VideoDurationEvent;
import com.obbelio.androidapp.tracking.events.video.VideoError;
import com.obbelio.androidapp.tracking.events.video.VideoPauseEvent;
import com.obbelio.androidapp.tracking.events.video.VideoResumeEvent;
import com.obbelio.androidapp.tracking.events.video.VideoStartEvent;
import com.obbelio.androidapp.tracking.events.video.VideoStartFromPosition;
import com.obbelio.androidapp.tracking.events.video.VideoToggleSeekBarEvent;
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerError;
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerEvent;
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerRequest;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.entities.PlayItemAdapter;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.event.PlayerEventData;
import com.obbelio.androidapp.ui.player.event.PlayerEventObserver;
import com.obbelio.androidapp.ui.player.exception.AdPlaybackException;
import com.obbelio.androidapp.ui.player.exception.ContentLoadingUrlException;
import com.obbelio.androidapp.ui.player.exception.PlaybackException;
import com.obbelio.androidapp.ui.player.state.PlayerState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Reacts to player events as a registered observer; its state is not guarded by locks, so it
 * relies on being driven from a single thread.
 */
public class PlayerTrackingObserver implements PlayerEventObserver
{
    /**
     * Passed on to each play-event facade together with the tracker when end-of-playback info is
     * sent.
     */
    private final SharedPreferences mPreferences;
    private final Tracker mTracker;

    /**
     * Counts progress ticks for the current item; it is null until the first progress event after
     * start or after an end event, and sendEndEvent clears it.
     */
    private PlayerViewingTimeTracker mTimeTracker;
    /**
     * The bitrate reported as the "old" value in quality-change events; it starts as adaptive and
     * is refreshed on each quality switch and on each video start event.
     */
    private VideoBitrate mOldVideoBitrate = VideoBitrate.Bitrate_Adaptive;
    /**
     * Wall-clock millis when buffering began, or -1 when no buffering is pending; only a positive
     * value triggers a buffering event.
     */
    private long mBufferingStartTime = -1;
    private final Session mSession;

    /**
     * The end-of-playback info most recently scheduled, kept so an identical repeat is not
     * scheduled twice and so a finished post-roll can send it directly.
     */
    private VideoPlayEventInitialInfo mLastVideoPlayEventInfo;
    /**
     * The pending five-second timer for the last end-of-playback info; an ad start cancels it and
     * sets it to null, which the post-roll branch of sendAdFinishEvent then checks.
     */
    private Subscription mLastVideoPlayEventSubscription;

    public PlayerTrackingObserver(final SharedPreferences aPreferences, final Tracker aTracker, final Session aSession)
    {
        mPreferences = aPreferences;
        mTracker = aTracker;
        mSession = aSession;
    }

    /**
     * Fixed priority value handed to whatever orders the player's observers; this class does not
     * use it itself.
     */
    @Override
    public int getPriority()
    {
        return 1;
    }

    /**
     * Reads the play item from the event data in every branch, and from extra data for ad events,
     * where the ad event is stored under the simple class name of AdPlayerEvent.
     */
    @Override
    public void onEvent(final PlayerEvent aPlayerEvent, final PlayerEventData aPlayerEventData, final PlayerState aPlayerState)
    {
        Timber.d("onEvent: %s - %s [%s]", aPlayerState, aPlayerEvent, aPlayerEventData);
        // Exits early when the play item can't be adapted or no tracker was given, so no branch
        // below runs and no state changes for that event.
        final PlayItemAdapter playItemAdapter = PlayItemAdapter.createFromPlayItem(aPlayerEventData.getPlayItem());
        if(playItemAdapter == null || mTracker == null)
        {
            return;
        }
        switch (aPlayerEvent)
        {
        // Only records the time here; the duration is reported when playback actually starts.
        case CONTENT_BUFFERING:
            mBufferingStartTime = System.currentTimeMillis();
            break;
        // Sends the buffering event only if a buffering start was recorded, then always resets the
        // marker so the next start without buffering sends nothing.
        case CONTENT_START_PLAYING:
            if(mBufferingStartTime > 0)
            {
                // Whole seconds, rounded down; for example buffering at 10,000 ms and playing at
                // 12,700 ms gives 2, while a 400 ms wait gives 0, which the event reports as 1.
                long bufferingTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mBufferingStartTime);
                mTracker.track(new VideoBufferingEvent(
                        aPlayerEventData.getPlayItem().getOriginId(),
                        aPlayerEventData.getPlayItem().getTitle(),
                        PlayerObserverHelper.getGenreId(aPlayerEventData.getPlayItem()),
                        PlayerObserverHelper.getContentType(aPlayerEventData.getPlayItem()),
                        PlayerObserverHelper.getAudioLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                        PlayerObserverHelper.getSubtitleLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                        aPlayerEventData.getPlayItem().getVideoSessionID(),
                        aPlayerEventData.getPlayItem().getVideoBitrate().getTitle(),
                        Long.toString(bufferingTimeInSeconds > 0 ? bufferingTimeInSeconds : 1)));
            }
            // Reset even when no event was sent, so a stale start time can never be paired with a
            // later start.
            mBufferingStartTime = -1;
            break;

        // Finishing, pausing and releasing all close the current viewing span the same way through
        // sendEndEvent.
        case CONTENT_FINISH_PLAYING:
            // go to next line
        case CONTENT_PAUSE_PLAYING:
            // go to next line
        case PLAYBACK_RELEASED:

            sendEndEvent(aPlayerEventData);
            break;

        // Each content error goes both to the crash reporter, with title, origin id and country
        // code, and to analytics as a video error keyed by origin id.
        case CONTENT_ERROR_LOADING_URL:
            Crashlytics.logException(ContentLoadingUrlException.create(aPlayerEventData.getPlayItem().getTitle(),
                    aPlayerEventData.getPlayItem().getOriginId(), getCountryCode()));
            mTracker.track(new VideoError(aPlayerEventData.getPlayItem().getOriginId()));
            break;

        case CONTENT_ERROR_PLAYING:
            Crashlytics.logException(PlaybackException.create(aPlayerEventData.getPlayItem().getTitle(),
                    aPlayerEventData.getPlayItem().getOriginId(), getCountryCode()));
            mTracker.track(new VideoError(aPlayerEventData.getPlayItem().getOriginId()));
            break;

        // Tracks the episode change and then closes the current viewing span, so the end info
        // carries the time counted so far.
        case PLAYBACK_NEXT_EPISODE:
            // The flag compares against the next-episode event, so it is true in this branch and
            // false in the previous-episode branch, which builds the same event.
            mTracker.track(new VideoChangeEpisodeEvent(
                    aPlayerEventData.getPlayItem().getOriginId(),
                    aPlayerEventData.getPlayItem().getTitle(),
                    PlayerObserverHelper.getGenreId(aPlayerEventData.getPlayItem()),
                    PlayerObserverHelper.getContentType(aPlayerEventData.getPlayItem()),
                    PlayerObserverHelper.getAudioLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                    PlayerObserverHelper.getSubtitleLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                    aPlayerEventData.getPlayItem().getVideoSessionID(),
                    aPlayerEventData.getPlayItem().getVideoBitrate().getTitle(),
                    aPlayerEvent == PlayerEvent.PLAYBACK_NEXT_EPISODE,
                    PlayerObserverHelper.getEpisodeNumber(aPlayerEventData.getPlayItem())));
            // Called after the change event so the change is tracked before the viewing counter is
            // cleared.
            sendEndEvent(aPlayerEventData);
            break;

        // Same as the next-episode branch except the direction flag evaluates to false here.
        case PLAYBACK_PREV_EPISODE:
            mTracker.track(new VideoChangeEpisodeEvent(
                    aPlayerEventData.getPlayItem().getOriginId(),
                    aPlayerEventData.getPlayItem().getTitle(),
                    PlayerObserverHelper.getGenreId(aPlayerEventData.getPlayItem()),
                    PlayerObserverHelper.getContentType(aPlayerEventData.getPlayItem()),
                    PlayerObserverHelper.getAudioLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                    PlayerObserverHelper.getSubtitleLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                    aPlayerEventData.getPlayItem().getVideoSessionID(),
                    aPlayerEventData.getPlayItem().getVideoBitrate().getTitle(),
                    aPlayerEvent == PlayerEvent.PLAYBACK_NEXT_EPISODE,
                    PlayerObserverHelper.getEpisodeNumber(aPlayerEventData.getPlayItem())));
            sendEndEvent(aPlayerEventData);
            break;

        // The first progress tick with a non-negative position only creates the counter and is not
        // counted; later ticks each add one.
        case PLAYBACK_UPDATE_PROGRESS:
            // A negative position leaves the counter null, so ticks before playback has a position
            // are ignored.
            if(mTimeTracker == null && aPlayerEventData.getPositionSeconds() >= 0)
            {
                mTimeTracker = new PlayerViewingTimeTracker(mTracker, aPlayerEventData.getPlayItem());
            }
            else if(mTimeTracker != null)
            {
                // Passes position and duration so the counter can send the start event and
                // remember the last position for the end info.
                mTimeTracker.incrementTime(aPlayerEventData.getPlayItem(), aPlayerEventData.getPositionSeconds(), aPlayerEventData.getDurationSeconds());
            }
            break;

        // Reports the previous bitrate, the newly chosen one and the current position in seconds.
        case PLAYBACK_SWITCH_VIDEO_QUALITY:
            mTracker.track(new VideoChangeQualityEvent(
                    aPlayerEventData.getPlayItem().getOriginId(),
                    aPlayerEventData.getPlayItem().getTitle(),
                    PlayerObserverHelper.getGenreId(aPlayerEventData.getPlayItem()),
                    PlayerObserverHelper.getContentType(aPlayerEventData.getPlayItem()),
                    PlayerObserverHelper.getAudioLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                    PlayerObserverHelper.getSubtitleLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                    aPlayerEventData.getPlayItem().getVideoSessionID(),
                    mOldVideoBitrate.getTitle(),
                    aPlayerEventData.getPlayItem().getVideoBitrate().getTitle(),
                    Integer.toString(aPlayerEventData.getPositionSeconds())));

            // Stored after tracking so the next switch reports this bitrate as the old one; for
            // example adaptive then 720 then 480 yields events adaptive-to-720 and 720-to-480.
            mOldVideoBitrate = aPlayerEventData.getPlayItem().getVideoBitrate();
            break;

        // Pause and resume requests are tracked with the same item fields and no position or
        // duration.
        case PLAYBACK_PAUSE_REQUESTED:
            mTracker.track(new VideoPauseEvent(
                    aPlayerEventData.getPlayItem().getOriginId(),
                    aPlayerEventData.getPlayItem().getTitle(),
                    PlayerObserverHelper.getGenreId(aPlayerEventData.getPlayItem()),
                    PlayerObserverHelper.getContentType(aPlayerEventData.getPlayItem()),
                    PlayerObserverHelper.getAudioLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                    PlayerObserverHelper.getSubtitleLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                    aPlayerEventData.getPlayItem().getVideoSessionID(),
                    aPlayerEventData.getPlayItem().getVideoBitrate().getTitle()
            ));
            break;

        case PLAYBACK_RESUME_REQUESTED:
            mTracker.track(new VideoResumeEvent(
                    aPlayerEventData.getPlayItem().getOriginId(),
                    aPlayerEventData.getPlayItem().getTitle(),
                    PlayerObserverHelper.getGenreId(aPlayerEventData.getPlayItem()),
                    PlayerObserverHelper.getContentType(aPlayerEventData.getPlayItem()),
                    PlayerObserverHelper.getAudioLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                    PlayerObserverHelper.getSubtitleLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                    aPlayerEventData.getPlayItem().getVideoSessionID(),
                    aPlayerEventData.getPlayItem().getVideoBitrate().getTitle()
            ));
            break;

        // Only the origin id is tracked for seek bar toggles.
        case PLAYBACK_TOGGLED_SEEK_BAR:
            mTracker.track(new VideoToggleSeekBarEvent(aPlayerEventData.getPlayItem().getOriginId()));
            break;

        // An ad starting within five seconds of an end event stops that delayed send; if it is a
        // post-roll, the finish handler sends the same info instead.
        case AD_START_PLAYING:

            // Cancel the pending delayed video play event
            if(mLastVideoPlayEventSubscription != null)
            {
                // Unsubscribing stops the timer before it fires, and nulling the field is what
                // lets sendAdFinishEvent's post-roll check pass later.
                mLastVideoPlayEventSubscription.unsubscribe();
                mLastVideoPlayEventSubscription = null;
            }

            // SDK type and roll type fall back to "Not Set" when the event data carries no ad
            // event.
            mTracker.track(new AdStartEvent(
                    getAdSdkType(aPlayerEventData),
                    aPlayerEventData.getPlayItem().getOriginId(),
                    aPlayerEventData.getPlayItem().getTitle(),
                    PlayerObserverHelper.getSerieTitle(aPlayerEventData.getPlayItem()),
                    PlayerObserverHelper.getEpisodeNumber(aPlayerEventData.getPlayItem()),
                    getAdRollType(aPlayerEventData),
                    PlayerObserverHelper.getGenreId(aPlayerEventData.getPlayItem()),
                    PlayerObserverHelper.getGenreName(aPlayerEventData.getPlayItem()),
                    PlayerObserverHelper.getContentType(aPlayerEventData.getPlayItem()),
                    PlayerObserverHelper.getAudioLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                    PlayerObserverHelper.getSubtitleLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                    aPlayerEventData.getPlayItem().getVideoSessionID(),
                    getAdTrackingUrl(),
                    aPlayerEventData.getPlayItem().getVideoBitrate().getTitle(),
                    PlayerObserverHelper.getAnimeType(aPlayerEventData.getPlayItem())));
            break;

        // A finish without an ad event in the extra data is not tracked at all.
        case AD_FINISH_PLAYING:

            if(aPlayerEventData.getExtraData() != null
               && aPlayerEventData.getExtraData().getSerializable(AdPlayerEvent.class.getSimpleName()) != null)
            {
                // Re-read from the bundle after the null check; the roll type falls back to "Not
                // Set" when the ad event has no ad type.
                final AdPlayerEvent adPlayerEvent = (AdPlayerEvent) aPlayerEventData.getExtraData().getSerializable(AdPlayerEvent.class.getSimpleName());

                // A null error code marks a normal finish, as opposed to the error branches below.
                sendAdFinishEvent(aPlayerEventData, adPlayerEvent != null && adPlayerEvent.getAdType() != null ? adPlayerEvent.getAdType().name() : "Not Set", null);

            }

            break;

        // The crash report is logged even when no ad event accompanies the error, while the
        // analytics events need one.
        case AD_ERROR_PLAYING:

            Crashlytics.logException(AdPlaybackException.create(aPlayerEventData.getPlayItem().getTitle(),
                    aPlayerEventData.getPlayItem().getOriginId(), getCountryCode()));


            if(aPlayerEventData.getExtraData() != null
               && aPlayerEventData.getExtraData().getSerializable(AdPlayerEvent.class.getSimpleName()) != null)
            {

                final AdPlayerEvent errorEvent = (AdPlayerEvent) aPlayerEventData.getExtraData().getSerializable(AdPlayerEvent.class.getSimpleName());
                // Starts as the ads SDK's unknown-error number as text, used whenever the event is
                // not an AdPlayerError.
                String errorCode = AdError.AdErrorCode.UNKNOWN_ERROR.getErrorNumber() + "";

                // Only an AdPlayerError carries code, type and message, so only then is a separate
                // ad error event tracked.
                if(errorEvent instanceof AdPlayerError)
                {
                    mTracker.track(new AdErrorEvent(errorEvent.getSdkType().name(), ((AdPlayerError) errorEvent).getAdErrorCode(),
                            ((AdPlayerError) errorEvent).getAdErrorType(), ((AdPlayerError) errorEvent).getAdErrorMsg(),
                            errorEvent.getAdType() != null ? errorEvent.getAdType().name() : "Not Set", errorEvent.getAdTagUrl()));

                    // The finish event then carries the same code as the error event.
                    errorCode = ((AdPlayerError) errorEvent).getAdErrorCode();
                }

                // Every ad playing error that has an ad event also ends with a finish event, so
                // each started ad gets a finish event.
                sendAdFinishEvent(aPlayerEventData, errorEvent != null && errorEvent.getAdType() != null ? errorEvent.getAdType().name() : "Not Set", errorCode);
            }
            break;

        // A loading error counts as a failed request only when it is a request event whose ad
        // never started; other loading errors are only sent to the crash reporter.
        case AD_ERROR_LOADING:

            Crashlytics.logException(AdPlaybackException.create(aPlayerEventData.getPlayItem().getTitle(),
                    aPlayerEventData.getPlayItem().getOriginId(), getCountryCode()));

            if(aPlayerEventData.getExtraData() != null
               && aPlayerEventData.getExtraData().getSerializable(AdPlayerEvent.class.getSimpleName()) != null)
            {

                final AdPlayerEvent errorEvent = (AdPlayerEvent) aPlayerEventData.getExtraData().getSerializable(AdPlayerEvent.class.getSimpleName());

                // The instanceof check also rules out null, so the later calls on the event can't
                // hit a null reference.
                if(errorEvent instanceof AdPlayerRequest && !((AdPlayerRequest) errorEvent).isAdStarted())
                {
                    mTracker.track(new AdRequestEvent(
                            errorEvent.getSdkType().name(),
                            aPlayerEventData.getPlayItem().getOriginId(),
                            errorEvent.getAdType() != null ? errorEvent.getAdType().name() : "Not Set",
                            errorEvent.getAdTagUrl(),
                            ((AdPlayerRequest) errorEvent).getRequestRepetition(),
                            false));

                    // Closes the failed request with a finish event carrying a fixed error code
                    // rather than an SDK code.
                    sendAdFinishEvent(aPlayerEventData, errorEvent.getAdType() != null ? errorEvent.getAdType().name() : "Not Set", "88888");
                }
            }
            break;

        // A successful load is tracked as a request event with the success flag only when the
        // request reports the ad as started.
        case AD_FINISH_LOADING:

            if(aPlayerEventData.getExtraData() != null
               && aPlayerEventData.getExtraData().getSerializable(AdPlayerEvent.class.getSimpleName()) != null)
            {

                final AdPlayerEvent requestEvent = (AdPlayerEvent) aPlayerEventData.getExtraData().getSerializable(AdPlayerEvent.class.getSimpleName());

                if(requestEvent instanceof AdPlayerRequest && ((AdPlayerRequest) requestEvent).isAdStarted())
                {
                    mTracker.track(new AdRequestEvent(
                            requestEvent.getSdkType().name(),
                            aPlayerEventData.getPlayItem().getOriginId(),
                            requestEvent.getAdType() != null ? requestEvent.getAdType().name() : "Not Set",
                            requestEvent.getAdTagUrl(),
                            ((AdPlayerRequest) requestEvent).getRequestRepetition(),
                            true));
                }
            }

            break;

        // Click events are tracked only when an ad event is present, with the tracking URL from
        // the session.
        case AD_CLICKED:

            if(aPlayerEventData.getExtraData() != null
               && aPlayerEventData.getExtraData().getSerializable(AdPlayerEvent.class.getSimpleName()) != null)
            {

                final AdPlayerEvent adPlayerEvent = (AdPlayerEvent) aPlayerEventData.getExtraData().getSerializable(AdPlayerEvent.class.getSimpleName());
                // The ad event is dereferenced for the SDK type before the later null check in
                // this call; the outer bundle check has already ruled out null.
                mTracker.track(new AdClickEvent(adPlayerEvent.getSdkType().name(),
                                aPlayerEventData.getPlayItem().getOriginId(),
                                aPlayerEventData.getPlayItem().getTitle(),
                                PlayerObserverHelper.getContentType(aPlayerEventData.getPlayItem()),
                                PlayerObserverHelper.getGenreId(aPlayerEventData.getPlayItem()),
                                adPlayerEvent != null && adPlayerEvent.getAdType() != null ? adPlayerEvent.getAdType().name() : "Not Set",
                                getAdTrackingUrl()));
            }
            break;

        default:
            break;
        }
    }

    /**
     * Returns the ad event's SDK type name, or "Not Set" when there is no extra data or no ad
     * event in it.
     */
    private String getAdSdkType(final PlayerEventData aPlayerEventData)
    {
        String adSdkType = "Not Set";

        if(aPlayerEventData.getExtraData() != null
           && aPlayerEventData.getExtraData().getSerializable(AdPlayerEvent.class.getSimpleName()) != null)
        {
            final AdPlayerEvent adPlayerEvent = (AdPlayerEvent) aPlayerEventData.getExtraData().getSerializable(AdPlayerEvent.class.getSimpleName());
            if(adPlayerEvent != null)
            {
                adSdkType = adPlayerEvent.getSdkType().name();
            }
        }

        return adSdkType;
    }

    /**
     * Returns the ad type name, used as roll type, or "Not Set" when the extra data, the ad event
     * or its ad type is missing.
     */
    private String getAdRollType(final PlayerEventData aPlayerEventData)
    {
        String adRollType = "Not Set";

        if(aPlayerEventData.getExtraData() != null
           && aPlayerEventData.getExtraData().getSerializable(AdPlayerEvent.class.getSimpleName()) != null)
        {
            final AdPlayerEvent adPlayerEvent = (AdPlayerEvent) aPlayerEventData.getExtraData().getSerializable(AdPlayerEvent.class.getSimpleName());
            if(adPlayerEvent != null && adPlayerEvent.getAdType() != null)
            {
                adRollType = adPlayerEvent.getAdType().name();
            }
        }

        return adRollType;
    }


    /**
     * Falls back to "Not Set" when the session has no country data.
     */
    private String getCountryCode()
    {
        return mSession.getCountryData() != null ? mSession.getCountryData().getCountryCode() : "Not Set";
    }

    /**
     * Falls back to "Not Set" when the session has no global configuration or that has no tracking
     * config.
     */
    private String getAdTrackingUrl()
    {
        return mSession.getGlobalConfiguration() != null
               && mSession.getGlobalConfiguration().getTrackingConfig() != null
               ? mSession.getGlobalConfiguration().getTrackingConfig().getAdTrackingUrl()
               : "Not Set";
    }


    /**
     * Tracks a language change with both the current and the new audio and subtitle languages; it
     * is called directly rather than through onEvent.
     */
    public void onUserLanguageChange(PlayItem aPlayItem, LanguageSet aNewLanguageSet)
    {
        final PlayItemAdapter playItemAdapter = PlayItemAdapter.createFromPlayItem(aPlayItem);
        if(playItemAdapter != null)
        {

            // Uses the id of the first genre, or an empty string when content is missing or has no
            // genres.
            String genreId = playItemAdapter.getContent() != null
                              && playItemAdapter.getContent().getGenres() != null
                              && !playItemAdapter.getContent().getGenres().isEmpty() ? playItemAdapter.getContent().getGenres().get(0).getId()
                                                                                     : "";

            // The content and its type are used here without the null checks made for genres.
            String contentType = playItemAdapter.getContent().getContentType().name();

            mTracker.track(new VideoChangeLanguageEvent(
                    aPlayItem.getOriginId(),
                    aPlayItem.getTitle(),
                    genreId,
                    contentType,
                    PlayerObserverHelper.getAudioLanguage(aPlayItem.getCurrentLanguage()),
                    PlayerObserverHelper.getAudioLanguage(aNewLanguageSet),
                    PlayerObserverHelper.getSubtitleLanguage(aPlayItem.getCurrentLanguage()),
                    PlayerObserverHelper.getSubtitleLanguage(aNewLanguageSet)
            ));
        }
    }


    /**
     * Sends the video start events if the start position is not negative.
     * @param aStartPosition position in seconds
     * */
    private void sendVideoStartEvent(PlayItem aPlayItem, int aStartPosition, int aDuration)
    {
        // A negative start position sends nothing, including the position event and the bitrate
        // update.
        if(aStartPosition >= 0)
        {
            mTracker.track(new VideoStartEvent(
                    aPlayItem.getOriginId(),
                    aPlayItem.getTitle(),
                    PlayerObserverHelper.getGenreId(aPlayItem),
                    PlayerObserverHelper.getGenreName(aPlayItem),
                    PlayerObserverHelper.getContentType(aPlayItem),
                    PlayerObserverHelper.getAudioLanguage(aPlayItem.getCurrentLanguage()),
                    PlayerObserverHelper.getSubtitleLanguage(aPlayItem.getCurrentLanguage()),
                    aPlayItem.getVideoSessionID(),
                    aPlayItem.getVideoBitrate().getTitle(),
                    aDuration,
                    aStartPosition,
                    aPlayItem.getTitle(),
                    PlayerObserverHelper.getAnimeType(aPlayItem)))
            ;

            // A second, smaller event carrying only origin id and start position.
            mTracker.track(new VideoStartFromPosition(aPlayItem.getOriginId(), aStartPosition));

            // Resets the baseline bitrate so the first quality switch after a start reports the
            // bitrate at start.
            mOldVideoBitrate = aPlayItem.getVideoBitrate();
        }
    }

    /**
     * Snapshots the viewing time and last position, schedules a delayed play event unless it
     * matches the last one, and always drops the counter.
     */
    private void sendEndEvent(final PlayerEventData aPlayerEventData)
    {
        int viewingTime = 0;
        int viewingPosition = 0;
        // Without a counter, for example when ending before any progress tick, the info carries
        // zero time and zero position.
        if(mTimeTracker != null)
        {
            viewingTime = mTimeTracker.getViewingTime();
            viewingPosition = mTimeTracker.mViewingPosition;
        }

        // Built from the event data plus the snapshot, so the same item ending twice with equal
        // counts yields equal info when equals reports a match.
        final VideoPlayEventInitialInfo newVideoPlayInfo = new VideoPlayEventInitialInfo(aPlayerEventData, viewingTime, viewingPosition);

        // Skips rescheduling when the info equals the last one, so pause followed by release with
        // no new ticks produces one play event.
        if(mLastVideoPlayEventInfo == null || !mLastVideoPlayEventInfo.equals(newVideoPlayInfo))
        {
            mLastVideoPlayEventInfo = newVideoPlayInfo;
            // Waits five seconds on the main thread before the facade sends; the new subscription
            // replaces the stored reference.
            mLastVideoPlayEventSubscription = Observable.timer(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new VideoPlayEventFacade(mTracker, mPreferences, mLastVideoPlayEventInfo).asObservable());
        }
        // Cleared so the next progress tick creates a new counter that starts from zero, and so
        // the post-roll check sees no active viewing.
        mTimeTracker = null;

    }

    /**
     * Tracks an ad finish, with a null error for normal finishes, and for post-rolls may send the
     * held end-of-playback info right away.
     */
    private void sendAdFinishEvent(final PlayerEventData aPlayerEventData, final String adRollType, final String adError)
    {
        mTracker.track(new AdFinishEvent(
                getAdSdkType(aPlayerEventData),
                aPlayerEventData.getPlayItem().getOriginId(),
                aPlayerEventData.getPlayItem().getTitle(),
                PlayerObserverHelper.getSerieTitle(aPlayerEventData.getPlayItem()),
                PlayerObserverHelper.getEpisodeNumber(aPlayerEventData.getPlayItem()),
                adRollType,
                PlayerObserverHelper.getGenreId(aPlayerEventData.getPlayItem()),
                PlayerObserverHelper.getGenreName(aPlayerEventData.getPlayItem()),
                PlayerObserverHelper.getContentType(aPlayerEventData.getPlayItem()),
                PlayerObserverHelper.getAudioLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                PlayerObserverHelper.getSubtitleLanguage(aPlayerEventData.getPlayItem().getCurrentLanguage()),
                aPlayerEventData.getPlayItem().getVideoSessionID(),
                getAdTrackingUrl(),
                aPlayerEventData.getPlayItem().getVideoBitrate().getTitle(),
                PlayerObserverHelper.getAnimeType(aPlayerEventData.getPlayItem()),
                adError));

        // Matches on the post-roll tracking value, so this only applies when the roll type text
        // passed in equals it.
        if(adRollType.equals(VideoUtils.AdRollType.POSTROLL.trackingValue))
        {
            // Sends only if no new viewing has started, the delayed send was cancelled by an ad
            // start, end info exists and it belongs to the same video session as this ad.
            if(mTimeTracker == null && mLastVideoPlayEventSubscription == null
               && mLastVideoPlayEventInfo != null
               && mLastVideoPlayEventInfo.getVideoSessionId().equals(aPlayerEventData.getPlayItem().getVideoSessionID()))
            {
                // Sends synchronously, replacing the timer that the ad start cancelled.
                new VideoPlayEventFacade(mTracker, mPreferences, mLastVideoPlayEventInfo).sendVideoPlayEvents();
            }
        }
    }

    /**
     * Counts progress ticks for one play item, tracks duration milestones and sends the start
     * event on the third tick.
     */
    private final class PlayerViewingTimeTracker
    {
        /**
         * Milestones compared with the tick count; they are long literals, so contains with the
         * boxed long count matches by value.
         */
        private final List<Long> VIEWING_CONTROL_POINTS = new ArrayList<Long>(){{
            add(30l);
            add(60l);
            add(300l);
            add(600l);
            add(900l);
        }};

        /**
         * Number of progress ticks counted for the current item; it resets to zero when a
         * different item arrives.
         */
        private long mViewingTime = 0l;
        private final Tracker mTracker;
        private PlayItem mPlayItem;
        /**
         * Last position passed in, read directly by sendEndEvent for the end info.
         */
        private int mViewingPosition;

        /**
         * Creating the counter does not count a tick; the first counted tick comes with the next
         * incrementTime call.
         */
        PlayerViewingTimeTracker(final Tracker aTracker, final PlayItem aPlayItem)
        {
            mTracker = aTracker;
            mPlayItem = aPlayItem;
        }

        /**
         * Updates the position first so it is current even on the tick where the item changes.
         */
        public void incrementTime(final PlayItem aPlayItem, final int aPosition, final int aDuration)
        {
            mViewingPosition = aPosition;
            // A different item restarts counting, so milestones and the start event are sent again
            // for the new item.
            if (!mPlayItem.equals(aPlayItem))
            {
                mViewingTime = 0l;
                mPlayItem = aPlayItem;
            }
            // One tick per call; for example the 30th counted call matches the first milestone and
            // tracks a duration event with 30.
            mViewingTime++;

            Timber.d("viewingTime: %s sec", mViewingTime);
            // Each milestone fires once per item because the count only passes each value once
            // before a reset.
            if (VIEWING_CONTROL_POINTS.contains(mViewingTime))
            {
                mTracker.track(new VideoDurationEvent(mPlayItem.getOriginId(),
                                                      mPlayItem.getTitle(),
                                                      PlayerObserverHelper.getGenreId(mPlayItem),
                                                      PlayerObserverHelper.getGenreName(mPlayItem),
                                                      mViewingTime,
                                                      mPlayItem.getVideoSessionID(),
                                                      mPlayItem.getContentType().name()));
            }

            // After 3 seconds of playing, the start position is the current position minus these 3 seconds
            if(mViewingTime == 3)
            {
                // Clamped through getViewingTime, so a position of 45 gives a start at 42, while a
                // position of 1 gives -2 and is sent as 0.
                sendVideoStartEvent(aPlayItem, getViewingTime(aPosition - 3), aDuration);
            }
        }

        /**
         * Returns the tick count as an int for the end info.
         */
        public int getViewingTime()
        {
            return getViewingTime(mViewingTime);
        }

        /**
         * Converts a long to an int, returning 0 for zero, negative or out-of-range input.
         */
        private int getViewingTime(final long aTime)
        {
            int timeResult = 0;

            try
            {
                // intValueExact throws ArithmeticException when the value does not fit in an int,
                // leaving the result at 0.
                timeResult = (new BigDecimal(aTime)).intValueExact();
                // Clamps negatives to 0, which also keeps start positions derived from early ticks
                // from going below zero.
                if (timeResult <= 0)
                {
                    timeResult = 0;
                }
            }
            catch (ArithmeticException e)
            {
                // Do nothing
            }

            // Returns 0 in the overflow case because the catch leaves the initial value unchanged.
            return timeResult;

        }
    }
}
