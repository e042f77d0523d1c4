/*
 * Gathers the text that one video playback reports to analytics. Both constructors first sort the
 * content into a ContentFormat. The MovieData constructor then builds the event label and the
 * AppsFlyer value, and fills title, genre and movie id as a side effect of building the label.
 * AppsFlyerUtils.sendUserVote reads getAppsFlyerEventValue, and isTrailer separates trailer plays
 * from others.
 */
package com.obbelio.android.analitics;

import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.fragments.moviedetails.MovieData;
import com.obbelio.android.player.PlayType;

public class EventHolder {

    private static final String SEPARATOR = " / ";
    private static final String APPS_FLYER_SEPARATOR = " | ";

    /**
     * A movie id starting with this prefix is classed as IVA, whatever the play type or price tag.
     */
    private static final String IVA_PREFIX = "1198";

    private String mScreenName;
    private String mEventLabel;
    private String mAppsFlyerEventValue;
    private String mVideoTitle;
    private String mVideoGenre;
    private String mLanguageCode;
    private String mMovieId;

    private ContentFormat mContentFormat;

    /**
     * toString is not overridden, so the label builders append the constant name, such as IVA, and
     * not the display text IVA Trailer held in contentFormat.
     */
    enum ContentFormat {
        Movie("Movie"),
        Series("Series"),
        Festival("Festival"),
        Trailer("Trailer"),
        IVA("IVA Trailer"),
        Preview("Preview"),
        Livestream("Livestream"),
        Others("Others");

        public final String contentFormat;

        private ContentFormat(String contentFormat) {
            this.contentFormat = contentFormat;
        }
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        mLanguageCode = languageCode;
    }

    public String getScreenName() {
        return mScreenName;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    public String getVideoGenre() {
        return mVideoGenre;
    }

    public String getMovieId() {
        return mMovieId;
    }

    /**
     * Only the content format and the movie id are set here. The label, AppsFlyer value, screen
     * name, title and genre stay null.
     */
    public EventHolder(PlayType playType, String priceTagId, String movieId) {
        mContentFormat = createContentFormat(playType, priceTagId, movieId);
        mMovieId = movieId;
    }

    public EventHolder(PlayType playType, String priceTagId, MovieData movieData) {
        // The format must be set first, because both builders below read mContentFormat to choose
        // the details item and to write the format into their text.
        mContentFormat = createContentFormat(playType, priceTagId, movieData.getCurrentMovieDetails().getId());
        mEventLabel = createEventLabel(movieData);
        mAppsFlyerEventValue = createAppsFlyerEventValue(movieData);
        // The screen name always uses the id from the current details, even when the label uses
        // the show details.
        mScreenName = "movie" + SEPARATOR + movieData.getCurrentMovieDetails().getId();
    }

    public String getEventLabel() {
        return mEventLabel;
    }

    public void setEventLabel(String eventLabel) {
        mEventLabel = eventLabel;
    }

    public ContentFormat getContentFormat() {
        return mContentFormat;
    }

    /**
     * Only the format changes here; the label, the AppsFlyer value and the screen name keep the
     * text built from the earlier format.
     */
    public void setContentFormat(PlayType playType, String priceTagId, String movieId) {
        mContentFormat = createContentFormat(playType, priceTagId, movieId);
    }

    public String getAppsFlyerEventValue() {
        return mAppsFlyerEventValue;
    }

    private ContentFormat createContentFormat(PlayType playType, String priceTagId, String movieId) {
        ContentFormat result;

        // The id check runs before the switch, so a TRAILER play of an id starting with 1198 still
        // becomes IVA. A null playType throws from the switch. priceTagId must be non-null once
        // the default branch is reached, since equals is called on it.
        if (movieId != null && movieId.startsWith(IVA_PREFIX)) {
            result = ContentFormat.IVA;
        } else {
            switch (playType) {
                case TRAILER:
                    result = ContentFormat.Trailer;
                    break;
                case PREVIEW:
                    result = ContentFormat.Preview;
                    break;
                case IVA:
                    result = ContentFormat.IVA;
                    break;
                default:
                    if (priceTagId.equals("gs") || priceTagId.equals("e")) {
                        result = ContentFormat.Series;
                    } else if (priceTagId.equals("festival")) {
                        result = ContentFormat.Festival;
                    } else if (priceTagId.equals("gm")) {
                        result = ContentFormat.Movie;
                    } else if (priceTagId.equals("lv")) {
                        result = ContentFormat.Livestream;
                    } else {
                        result = ContentFormat.Others;
                    }
                    break;
            }
        }

        return result;
    }

    private String createEventLabel(MovieData movieData) {
        StringBuilder eventLabel = new StringBuilder();
        eventLabel.append(mContentFormat);
        eventLabel.append(SEPARATOR);
        eventLabel.append(movieData.getCurrentMovieDetails().getGenreId());
        eventLabel.append(SEPARATOR);
        MovieDetailsItem movieDetailsItem;
        // For any format except Series, the show details take the place of the current details
        // when present, so the title and id describe the show. The genre appended above still
        // comes from the current details, for example Movie / genre / show title / show id.
        if (!mContentFormat.equals(ContentFormat.Series) && movieData.getShowDetails() != null) {
            movieDetailsItem = movieData.getShowDetails();
        } else {
            movieDetailsItem = movieData.getCurrentMovieDetails();
        }

        // This side effect fills the title, genre and movie id getters; the MovieData constructor
        // sets mMovieId only through this method.
        mVideoTitle = movieDetailsItem.getTitle();
        mVideoGenre = movieDetailsItem.getGenreId();
        mMovieId = movieDetailsItem.getId();

        eventLabel.append(movieDetailsItem.getTitle());
        eventLabel.append(SEPARATOR);
        eventLabel.append(movieDetailsItem.getId());
        return eventLabel.toString();
    }

    private String createAppsFlyerEventValue(MovieData movieData) {
        StringBuilder appsFlyerEventLabel = new StringBuilder();
        MovieDetailsItem movieDetailsItem;
        // Picks the details item the same way as createEventLabel but orders the fields as title |
        // format | id | genre, again taking the genre from the current details.
        if (!mContentFormat.equals(ContentFormat.Series) && movieData.getShowDetails() != null) {
            movieDetailsItem = movieData.getShowDetails();
        } else {
            movieDetailsItem = movieData.getCurrentMovieDetails();
        }
        appsFlyerEventLabel.append(movieDetailsItem.getTitle());
        appsFlyerEventLabel.append(APPS_FLYER_SEPARATOR);
        appsFlyerEventLabel.append(mContentFormat);
        appsFlyerEventLabel.append(APPS_FLYER_SEPARATOR);
        appsFlyerEventLabel.append(movieDetailsItem.getId());
        appsFlyerEventLabel.append(APPS_FLYER_SEPARATOR);
        appsFlyerEventLabel.append(movieData.getCurrentMovieDetails().getGenreId());
        return appsFlyerEventLabel.toString();
    }

    public boolean isTrailer() {
        // Both Trailer and IVA count as trailers here; Preview does not.
        return mContentFormat == ContentFormat.Trailer || mContentFormat == ContentFormat.IVA;
    }
}
