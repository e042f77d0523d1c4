/*
 * Holds one item for playback: a movie, its stream, ad data, a criteria code, a movie type, a play
 * type, an extra play-type string and an FVOD flag. The shorter constructors chain to the full one
 * with defaults. loadResumeTime reads the play history entry for the item and writes the resume
 * position into the stream.
 */
package com.obbelio.android.player;

import android.database.Cursor;

import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.db.PlayHistoryTable;

import java.util.HashMap;

public class PlaylistItem {
    private MovieItem mMovie;
    private Stream mStream;
    private HashMap<String, String> mAdManData;
    private String mCriteriaCode;
    private PlayHistoryTable.MovieType mMovieType;
    private PlayType mPlayType;
    private String mPlayTypeExtra;
    private boolean mIsFVOD;

    public PlaylistItem(MovieItem movie, Stream stream, HashMap<String, String> adManData, String criteriaCode,
                        PlayType playType) {
        // This form defaults the movie type to General and the extra to null, and through the next
        // constructor sets FVOD to false.
        this(movie, stream, adManData, criteriaCode, PlayHistoryTable.MovieType.General, playType, null);
    }

    public PlaylistItem(MovieItem movie, Stream stream, HashMap<String, String> adManData, String criteriaCode,
                        PlayHistoryTable.MovieType movieType, PlayType playType, String playTypeExtra) {
        this(movie, stream, adManData, criteriaCode, movieType, playType, playTypeExtra, false);
    }

    public PlaylistItem(MovieItem movie, Stream stream, HashMap<String, String> adManData, String criteriaCode,
                        PlayHistoryTable.MovieType movieType, PlayType playType, String playTypeExtra, boolean isFVOD) {
        mMovie = movie;
        mStream = stream;
        mAdManData = adManData;
        mCriteriaCode = criteriaCode;
        mMovieType = movieType;
        mPlayType = playType;
        mPlayTypeExtra = playTypeExtra;
        mIsFVOD = isFVOD;
    }

    public MovieItem getMovie() {
        return mMovie;
    }

    public Stream getStream() {
        return mStream;
    }

    public HashMap<String, String> getAdManData() {
        return mAdManData;
    }

    public String getCriteriaCode() {
        return mCriteriaCode;
    }

    public PlayHistoryTable.MovieType getMovieType() {
        return mMovieType;
    }

    public PlayType getPlayType() {
        return mPlayType;
    }

    public String getPlayTypeExtra() {
        return mPlayTypeExtra;
    }

    public boolean isFvod() {
        return mIsFVOD;
    }

    /**
     * Loads the resume time for the current clip from the play history into the stream.
     * Unless suppressResumeDialog is set, a position under 1 minute or with less than
     * 3 minutes left gives 0. With 2 seconds or less left it is always 0.
     */
    public void loadResumeTime(boolean suppressResumeDialog) {
        int resumePoint = 0;
        // The history lookup is keyed by movie id, play type code and extra, with a null extra
        // replaced by an empty string; the movie and play type must not be null here.
        Cursor c = PlayHistoryTable.getHistoryEntry(getMovie().getId(), getPlayType().code, getPlayTypeExtra() != null ? getPlayTypeExtra() : "");
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    // Position and duration are read in seconds, as the conversion to milliseconds
                    // at the end shows.
                    int position = c.getInt(c.getColumnIndex("position"));
                    int duration = c.getInt(c.getColumnIndex("duration"));
                    // For example, position 120 and duration 1000 leave 880 seconds, so the resume
                    // point is 120; position 30 without suppression gives 0.
                    if (suppressResumeDialog || ((60 <= position) && (180 <= (duration - position)))) {
                        resumePoint = position;
                    }
                    // This check runs after the one above and overrides it: position 999 with
                    // duration 1000 leaves 1 second, so the result is 0 even when the dialog is
                    // suppressed.
                    if ((duration - position) <= 2) {
                        resumePoint = 0;
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        // The stream is written even when no entry exists, so its resume time is reset to 0 in
        // that case; for example, 120 becomes 120000.
        mStream.setResumeTime(resumePoint * 1000); // ms
    }

    @Override
    public String toString() {
        // Both the movie and the stream are dereferenced, so neither may be null when this runs.
        return "PlaylistItem[" + mMovie.getId() + "," + mMovieType + "," + mStream.getResumeTime() + "," + mPlayType + "]";
    }
}
