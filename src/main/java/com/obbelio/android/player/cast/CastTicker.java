/*
 * Tracks one cast playback on a one-second timer, reading whatever CastState it was last given
 * through setCastState. During content playback each tick saves play history every few seconds.
 * For a new session (built from a PlaylistItem) it also reports the clip play once, sends
 * analytics play reports, counts played ticks and updates the stream's resume time. A continued
 * session (built from a CastState) only saves history. History saving first loads MovieData to
 * build a MovieStoreItem, then reuses it; onVideoStopped sends the final report and save once
 * updates stop.
 */
package com.obbelio.android.player.cast;

import com.obbelio.android.MyApplication;
import com.obbelio.android.analitics.EventHolder;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.db.MovieStoreItem;
import com.obbelio.android.db.PlayHistoryTable;
import com.obbelio.android.download.MovieDownloadManager;
import com.obbelio.android.fragments.moviedetails.MovieData;
import com.obbelio.android.player.PlayType;
import com.obbelio.android.player.PlaylistItem;
import com.obbelio.android.player.cast.data.CastAppState;
import com.obbelio.android.servercommunication.ActionReportClipPlayService;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CastTicker implements Runnable {
    /**
     * Tick period in seconds, also used as the unit for the intervals below.
     */
    private static final int TIMER_INTERVAL = 1;
    /**
     * 300 seconds between analytics play reports.
     */
    private static final int PLAY_REPORT_INTERVAL = 5 * TIMER_INTERVAL * 60;
    /**
     * History is saved when more than 3 whole seconds have passed, so roughly every fourth tick.
     */
    private static final int HISTORY_SAVE_INTERVAL = 3 * TIMER_INTERVAL;
    private static final int INITIAL_REPORT_DELAY = 5;

    private static String TAG = CastTicker.class.getSimpleName();
    private ScheduledFuture<?> mTickerTask;
    private PlaylistItem mPlaylistItem;
    private EventHolder mEventHolder;
    private long mPlaybackReportId;
    private int mPlayedTime;
    private boolean mStartReported;
    private long mLastPlayReportTimestamp = 0;
    private long mLastHistorySaveTimestamp = 0;
    private MovieStoreItem mMovieStoreItem;
    private CastState mCastState;
    private boolean isSessionContinue;
    private String mMovieId;

    /**
     * Receives the MovieData loaded by saveToHistory; both finished callbacks cache the
     * MovieStoreItem so later saves skip the load.
     */
    private MovieData.DataListener dataListener = new MovieData.DataListener() {
        @Override
        public void onLoadingStarted() {
        }

        @Override
        public void onShowLoadingFinished(MovieData movieData) {
            mMovieStoreItem = getMovieStoreItem(movieData);
            saveMovieStoreToHistory();

            // the part of the movie id after the first 11 characters is the 1-based episode number
            String appContentIdentifier = mMovieId.substring(11, mMovieId.length());
            // A suffix of "3", for example, is stored as episode index 2.
            PlayHistoryTable.saveShowToHistoryAsync(
                    movieData.getShowDetails(),
                    Integer.parseInt(appContentIdentifier) - 1,
                    movieData.getShowDetails().getNrOfEpisodes(),
                    MovieListCriteria.getMovieCriteria(movieData).getCriteriaCode());
        }

        @Override
        public void onLoadingFinished(MovieData movieData) {
            mMovieStoreItem = getMovieStoreItem(movieData);
            saveMovieStoreToHistory();
        }

        @Override
        public void onLoadingFailed() {
        }

        @Override
        public void onInvalidMovieId() {
        }
    };

    /**
     * The report id is the creation time in milliseconds and ties together all play reports of
     * this session.
     */
    public CastTicker(PlaylistItem playlistItem, CastState castState, EventHolder holder) {
        mPlaylistItem = playlistItem;
        mMovieId = playlistItem.getMovie().getId();
        mCastState = castState;
        mPlaybackReportId = System.currentTimeMillis();
        mEventHolder = holder;
    }

    /**
     * Continues a session already running on the device: there is no playlist item, event holder
     * or report id, so the movie id comes from the remote media info.
     */
    public CastTicker(CastState castState) {
        mCastState = castState;
        mMovieId = castState.getRemoteMediaInformation().getId();
        isSessionContinue = true;
    }

    public void scheduleUpdates() {
        try {
            LogWrap.LOGD(TAG, "scheduleUpdates()");
            // Starts after one second and repeats every second; the future is kept so stopUpdates
            // can cancel it.
            mTickerTask = MyApplication.getInstance().scheduleCyclicTask(this, TIMER_INTERVAL, TIMER_INTERVAL, TimeUnit.SECONDS);
        } catch (RejectedExecutionException exception) {
            // the ticker simply stays unscheduled
        }
    }

    public void stopUpdates() {
        if (mTickerTask != null) {
            // Passing true also interrupts a tick that is running.
            mTickerTask.cancel(true);
        }
    }

    public void stopUpdatesAndTracking() {
        LogWrap.LOGD(TAG, "stopUpdatesAndTracking()");
        stopUpdates();
    }

    /**
     * Converts the remote duration to whole seconds, or 0 when it is unknown (-1 outside content
     * playback).
     */
    private int getDuration() {
        int duration = 0;
        if (mCastState.getRemoteMediaDuration() > 0) {
            duration = (int) mCastState.getRemoteMediaDuration();
        }
        return duration / 1000;
    }

    public void onVideoStopped() {
        LogWrap.LOGD(TAG, "onVideoStopped()");
        if (isSessionContinue) {
            saveToHistory();
        } else {
            Stream stream = mPlaylistItem.getStream();

            // Final play report with the counted ticks, sent even if playback never reached the
            // content state.
            MyApplication.getInstance().getAnalytics().sendPlay(mPlaybackReportId,
                    mPlaylistItem.getPlayType(),
                    stream.getDrmType(),
                    mPlayedTime,
                    getDuration(),
                    mPlaylistItem.getMovie().getId(),
                    stream.getVideoURL(),
                    true);

            if (mStartReported) {
                if (mPlaylistItem.getPlayType() == PlayType.OFFLINE) {
                    // Offline streams persist the remote position in milliseconds so local
                    // playback can resume there.
                    stream.setResumeTime(mCastState.getRemoteMediaPosition());
                    MovieDownloadManager.getInstance().updateStream(mPlaylistItem.getMovie().getId(), stream);
                }

                saveToHistory();
            }
        }

    }

    @Override
    public void run() {
        // Ticks in any state other than ad or content do nothing.
        if (mCastState.getAppState() == CastAppState.PLAYING_AD) {
            // ads are not tracked
        } else if (mCastState.getAppState() == CastAppState.PLAYING_CONTENT) {
            if (isSessionContinue) {
                if (!mStartReported) {
                    mStartReported = true;
                    // Back-dates the last save by 295 seconds, so the 3-second history check is
                    // already satisfied on this same tick and history is saved at once.
                    mLastHistorySaveTimestamp = System.currentTimeMillis() + (INITIAL_REPORT_DELAY * 1000 - PLAY_REPORT_INTERVAL * 1000);
                }
                if ((System.currentTimeMillis() - mLastHistorySaveTimestamp) / 1000 > HISTORY_SAVE_INTERVAL) {
                    saveToHistory();
                    mLastHistorySaveTimestamp = System.currentTimeMillis();
                }
            } else {
                Stream stream = mPlaylistItem.getStream();
                String movieId = mPlaylistItem.getMovie().getId();
                if (!mStartReported) {
                    mStartReported = true;

                    if (mPlaylistItem.getPlayType().isReportClipPlay()) {
                        reportClipPlay(movieId, stream.getGetVideoUrlCommand());
                    }

                    // Sets the report clock to now minus 295000 ms, so the elapsed time first
                    // exceeds 300 whole seconds about 6 seconds later, giving the first play
                    // report shortly after start.
                    mLastPlayReportTimestamp = System.currentTimeMillis() + (INITIAL_REPORT_DELAY * 1000 - PLAY_REPORT_INTERVAL * 1000);
                    // History shares the back-dated time, so it is saved on the first tick as
                    // well.
                    mLastHistorySaveTimestamp = mLastPlayReportTimestamp;
                }

                if ((System.currentTimeMillis() - mLastPlayReportTimestamp) / 1000 > PLAY_REPORT_INTERVAL) {
                    LogWrap.LOGD(TAG, "track old GA event: video start");
                    MyApplication.getInstance().getAnalytics().sendPlay(mPlaybackReportId,
                            mPlaylistItem.getPlayType(),
                            stream.getDrmType(),
                            mPlayedTime,
                            getDuration(),
                            movieId,
                            stream.getVideoURL(),
                            true);

                    mLastPlayReportTimestamp = System.currentTimeMillis();
                }

                if ((System.currentTimeMillis() - mLastHistorySaveTimestamp) / 1000 > HISTORY_SAVE_INTERVAL) {
                    saveToHistory();
                    mLastHistorySaveTimestamp = System.currentTimeMillis();
                }

                // Counts every tick in the content state, paused ones included, which at
                // one-second ticks approximates seconds watched.
                mPlayedTime++;
                stream.setResumeTime(mCastState.getRemoteMediaPosition());
            }
        }
    }

    private void reportClipPlay(String movieID, String videoUrlCommand) {
        ActionReportClipPlayService service = new ActionReportClipPlayService(movieID, videoUrlCommand);
        service.callService();
    }

    private void saveToHistory() {
        if (mMovieStoreItem == null) {
            // The first save loads MovieData by its general id; the listener then builds the store
            // item and saves.
            MovieData.load(MovieData.getGeneralId(mMovieId), dataListener, null);
        } else {
            saveMovieStoreToHistory();
        }
    }

    public void setCastState(CastState castState) {
        this.mCastState = castState;
    }

    public String getMovieId() {
        return mMovieId;
    }

    private int convertToSecond(int ms) {
        return ms / 1000;
    }

    private MovieStoreItem getMovieStoreItem(MovieData movieData) {
        String movieCriteria = MovieListCriteria.getMovieCriteria(movieData).getCriteriaCode();
        // Prefers the playlist item of a new session and falls back to the remote media info for a
        // continued one.
        return mPlaylistItem != null ? new MovieStoreItem(mPlaylistItem, movieCriteria) : new MovieStoreItem(mCastState.getRemoteMediaInformation(), movieCriteria);
    }

    private void saveMovieStoreToHistory() {
        // Position goes from milliseconds to seconds and duration is already in seconds.
        PlayHistoryTable.saveToHistoryAsync(mMovieStoreItem,
                convertToSecond((int) mCastState.getRemoteMediaPosition()), getDuration());
    }
}
