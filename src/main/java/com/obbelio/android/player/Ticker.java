/*
 * Drives per-second playback bookkeeping: scheduleUpdates registers run as a task repeating every
 * second. Ticks during an ad do nothing. On ticks where video plays, the first marks the start and
 * may report a clip play; later ticks count watched seconds, send an analytics play report about
 * every five minutes, save history every few seconds and keep the stream's resume time current. A
 * heartbeat goes out after 60 counted seconds for play types that need it when the user is logged
 * on. History saving first loads movie data asynchronously to build a MovieStoreItem, which is
 * then reused for later saves.
 */
package com.obbelio.android.player;

import com.appboy.Appboy;
import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.analitics.EventCategory;
import com.obbelio.android.analitics.EventHolder;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.dataObjects.RequestResult;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.db.MovieStoreItem;
import com.obbelio.android.db.PlayHistoryTable;
import com.obbelio.android.download.MovieDownloadManager;
import com.obbelio.android.fragments.moviedetails.MovieData;
import com.obbelio.android.servercommunication.ActionReportClipPlayService;
import com.obbelio.android.servercommunication.BaseService;
import com.obbelio.android.servercommunication.PlayHeartbeatService;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Ticker runs once a second during playback; it reports play progress, sends heartbeats
 * and saves the play history. Started by {@link #scheduleUpdates()}, stopped by {@link #stopUpdates}.
 */
class Ticker implements Runnable, BaseService.ServiceListener {
    /**
     * 300 seconds, compared against whole seconds since the last report.
     */
    private static final int PLAY_REPORT_INTERVAL = 60 * 5;
    /**
     * The test is strictly greater after integer division, so at least 4000 ms must pass, which
     * means a save about every fourth one-second tick.
     */
    private static final int HISTORY_SAVE_INTERVAL = 3;
    private static final int INITAL_REPORT_DELAY = 5;
    private static final int TIMER_INTERVAL = 1; // in seconds

    private static final String MOVIE_PLAYED_ONE_MINUTE = " Movie_played_1_min";

    private final PlaylistItem playlistItem;

    private BaseVideoPlayerFragment fragment;

    /**
     * This stays null if the executor rejects the task, and stopUpdates then does nothing.
     */
    private ScheduledFuture<?> tickerTask;

    private boolean startReported;

    /**
     * Counts ticks on which video was playing, which means seconds watched and not the playback
     * position.
     */
    private int playedTime;

    /**
     * Holds the last positive duration reported by the player and stays 0 until one arrives.
     */
    private int duration;

    private long lastPlayReportTimestamp;

    private long lastHistorySaveTimestamp;

    /**
     * Advanced only on playing ticks and reset only when a heartbeat is sent; run compares it with
     * exactly 60.
     */
    private int heartBeatCounter;

    private MovieStoreItem mMovieStoreItem;

    private String mMovieId;

    private final long playbackReportId;

    private EventHolder mEventHolder;

    /**
     * Guards the one-minute custom event so it is logged once per ticker.
     */
    private boolean isMovieStarted = false;

    public Ticker(PlaylistItem playlistItem,
           BaseVideoPlayerFragment fragment,
           long playbackReportId,
           EventHolder eventHolder) {
        this.lastHistorySaveTimestamp = 0;
        this.lastPlayReportTimestamp = 0;
        this.playlistItem = playlistItem;
        this.fragment = fragment;
        this.playbackReportId = playbackReportId;
        mMovieId = playlistItem.getMovie().getId();
        fragment.getResources();
        mEventHolder = eventHolder;
    }

    public void scheduleUpdates() {
        try {
            // The initial delay and the period are both one second, so the first tick comes one
            // second after scheduling.
            tickerTask = MyApplication.getInstance().scheduleCyclicTask(this, TIMER_INTERVAL, TIMER_INTERVAL, TimeUnit.SECONDS);
        } catch (RejectedExecutionException e) {
            //there is no executor. may be in tests
        }
    }

    public void stopUpdates() {
        if (tickerTask != null) {
            // cancel(true) also interrupts a tick that is running at that moment.
            tickerTask.cancel(true);
        }
    }

    public void stopUpdatesAndTracking() {
        stopUpdates();

        TagManagerUtils.trackEvent(EventCategory.VideoDuration, mEventHolder, playedTime);
        TagManagerUtils.trackWatchTime(EventCategory.Video, EventCategory.VideoWatchTime, mEventHolder, playedTime);
        // Tracking uses the counted seconds, the current position and the cached duration.
        TagManagerUtils.trackVideoFinished(mEventHolder, playedTime, fragment.getCurrentVideoPosition(), getDuration());
    }

    private int getDuration() {
        int videoDuration = fragment.getVideoDuration();
        // A zero or negative value from the player, as it may give before or after playback, does
        // not overwrite a known duration.
        if (videoDuration > 0) {
            duration = videoDuration;
        }
        return duration;
    }

    private void reportClipPlay(String movieID, String videoUrlCommand){
        ActionReportClipPlayService service = new ActionReportClipPlayService(movieID, videoUrlCommand);
        service.callService();
    }

    /**
     * The final play report is always sent, but history, the offline stream update and the closing
     * heartbeat happen only if a playing tick was ever seen.
     */
    public void onVideoStopped() {
        Stream stream = playlistItem.getStream();
        MyApplication.getInstance().getAnalytics().sendPlay(
                playbackReportId,
                playlistItem.getPlayType(),
                stream.getDrmType(),
                playedTime,
                getDuration(),
                playlistItem.getMovie().getId(),
                stream.getVideoURL(),
                false);

        if (startReported) {
            if (playlistItem.getPlayType() == PlayType.OFFLINE) {
                MovieDownloadManager dm = MovieDownloadManager.getInstance();
                // For offline playback, the current position in seconds is stored in milliseconds
                // with the download manager so the download can resume from it.
                stream.setResumeTime(fragment.getCurrentVideoPosition() * 1000);
                dm.updateStream(fragment.getCurrentMovieInfo().getId(), stream);
            }
            // save to history on close
            saveToHistory();

            if (playlistItem.getPlayType().isReportClipPlay()) {
                try {
                    PlayHeartbeatService service = new PlayHeartbeatService(
                            fragment.getCurrentMovieInfo().getId(),
                            stream.getLanguage(),
                            playedTime != 0 ? playedTime : -1
                    );
                    // No listener is set, so a failure of this closing heartbeat never reaches
                    // onServiceFinished or shows an error.
                    service.setListener(null);
                    service.callService();
                } catch (Exception ignored) {//we should not crash on this
                }
            }
        }
    }

    @Override
    public void run() {
        // nothing is counted while an ad is playing
        if (fragment.isPlayingAd()) {
            return;
        }

        // This check runs before the playing check, so once the counter reaches 60 the heartbeat
        // is sent even on a paused tick.
        if (playlistItem.getPlayType().playHeartBeat &&
                heartBeatCounter == 60 &&
                Session.getInstance().isUserLogedOn()) {
            playHeartBeat(true);
            heartBeatCounter = 0;
        }

        if (fragment.isPlayingVideo()) {
            Stream stream = playlistItem.getStream();
            String movieId = playlistItem.getMovie().getId();
            // startReported is set only on a playing tick, which is what onVideoStopped checks
            // before saving history.
            if (!startReported) {
                startReported = true;
                fragment.onMovieStarted();
                if (playlistItem.getPlayType().reportClipPlay) {
                    reportClipPlay(movieId, stream.getGetVideoUrlCommand());
                }
                // first play report and history save come 5 seconds after start
                lastPlayReportTimestamp = (System.currentTimeMillis() - PLAY_REPORT_INTERVAL * 1000 + INITAL_REPORT_DELAY * 1000);
                lastHistorySaveTimestamp = lastPlayReportTimestamp;
            }

            // This refreshes the cached duration before the reports and saves below use it.
            getDuration();

            if ((System.currentTimeMillis() - lastPlayReportTimestamp) / 1000 > PLAY_REPORT_INTERVAL) {
                MyApplication.getInstance().getAnalytics().sendPlay(
                        playbackReportId,
                        playlistItem.getPlayType(),
                        stream.getDrmType(),
                        playedTime,
                        getDuration(),
                        movieId,
                        stream.getVideoURL(),
                        false);
                lastPlayReportTimestamp = (System.currentTimeMillis());
            }

            if ((System.currentTimeMillis() - lastHistorySaveTimestamp) / 1000 > HISTORY_SAVE_INTERVAL) {
                saveToHistory();
                lastHistorySaveTimestamp = (System.currentTimeMillis());
            }

            // Counting happens after the reports, so the first report on a tick sends the total
            // from before that tick.
            playedTime++;
            heartBeatCounter++;

            // playedTime exceeds 59 on the 60th playing tick.
            if(!isMovieStarted && playedTime > 59) {
                isMovieStarted = true;
                Appboy.getInstance(fragment.getActivity()).logCustomEvent(MOVIE_PLAYED_ONE_MINUTE);
            }

            // always store videoPosition in case we need to continue to work offline
            stream.setResumeTime(fragment.getCurrentVideoPosition() * 1000);

            fragment.playedTime(playedTime);
        }
    }

    private void playHeartBeat(boolean setListener) {
        // The heartbeat sends the current playback position, whereas the closing heartbeat in
        // onVideoStopped sends the counted seconds.
        PlayHeartbeatService service = new PlayHeartbeatService(playlistItem.getMovie().getId(), playlistItem.getStream().getLanguage(), fragment.getCurrentVideoPosition());

        if (setListener) {
            // With the listener set, the result comes back to onServiceFinished, which turns a
            // failure into a player error.
            service.setListener(this);
        }
        service.callService();
    }

    @Override
    public void onServiceFinished(RequestResult res, BaseService sender) {
        if (!res.isOk()) {
            // The server message is shown to the user, and "HEARTBEAT_ERROR" is passed as the
            // system message.
            fragment.onError(res.getMessage(), "HEARTBEAT_ERROR");
        }
    }

    /**
     * Receives the asynchronous movie data load started by saveToHistory; both finish callbacks
     * build the store item, which later saves reuse, and then save.
     */
    private MovieData.DataListener mDataListener = new MovieData.DataListener() {
        @Override
        public void onLoadingStarted() {}

        @Override
        public void onShowLoadingFinished(MovieData movie) {
            mMovieStoreItem = getMovieStoreItem(movie);
            saveMovieStoreToHistory();
            // The characters of the movie id from index 11 to the end are parsed as an integer and
            // reduced by 1, for example a tail of "5" gives 4; an id shorter than 11 characters or
            // a non-numeric tail throws.
            PlayHistoryTable.saveShowToHistoryAsync(movie.getShowDetails(), Integer.parseInt(mMovieId.substring(11, mMovieId.length())) - 1, movie.getShowDetails().getNrOfEpisodes(), MovieListCriteria.getMovieCriteria(movie).getCriteriaCode());
        }

        @Override
        public void onLoadingFinished(MovieData movie) {
            mMovieStoreItem = getMovieStoreItem(movie);
            saveMovieStoreToHistory();
        }

        @Override
        public void onLoadingFailed() {
        }

        @Override
        public void onInvalidMovieId() {
        }
    };

    private void saveToHistory() {
        // The first save only starts the load, and the write happens in the listener; once the
        // item exists, saves are written directly.
        if (mMovieStoreItem == null) {
            MovieData.load(MovieData.getGeneralId(mMovieId), mDataListener, null);
        } else {
            saveMovieStoreToHistory();
        }
    }

    private MovieStoreItem getMovieStoreItem(MovieData movie) {
        String criteria = MovieListCriteria.getMovieCriteria(movie).getCriteriaCode();
        return new MovieStoreItem(playlistItem, criteria);
    }

    private void saveMovieStoreToHistory() {
        // Each save writes the current position and the cached duration from getDuration.
        PlayHistoryTable.saveToHistoryAsync(mMovieStoreItem, fragment.getCurrentVideoPosition(), getDuration());
    }
}
