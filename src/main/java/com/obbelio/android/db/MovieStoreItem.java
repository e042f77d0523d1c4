/*
 * Snapshots what a play-history row needs (id, title, criteria, play type code, extra, movie type
 * code, rating) from either a PlaylistItem or a CastMediaInfo. It may then reclassify the movie
 * type as Episode. PlayHistoryTable.saveToHistory reads the values through the getters.
 */
package com.obbelio.android.db;

import com.obbelio.android.player.PlayType;
import com.obbelio.android.player.PlaylistItem;
import com.obbelio.android.player.cast.data.CastMediaInfo;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;

public class MovieStoreItem {

    private String mMovieId;
    private String mMovieTitle;
    private String mCriteria;
    private String mPlayType;
    private double mUserRating;
    private String mExtra;
    private int mMovieType;

    public MovieStoreItem(PlaylistItem playlistItem) {
        setMovieStoreItem(playlistItem);
        mCriteria = playlistItem.getCriteriaCode();
        // Must run after mCriteria is set, because setInternalTrailerCriteria reads it.
        setInternalTrailerCriteria();
    }

    public MovieStoreItem(PlaylistItem playlistItem, String criteria) {
        setMovieStoreItem(playlistItem);
        mCriteria = criteria;
        setInternalTrailerCriteria();
    }

    private void setMovieStoreItem(PlaylistItem playlistItem) {
        this.mMovieId = playlistItem.getMovie().getId();
        this.mMovieTitle = playlistItem.getMovie().getTitle();
        this.mPlayType = playlistItem.getPlayType().code;
        this.mExtra = playlistItem.getPlayTypeExtra();
        this.mMovieType = playlistItem.getMovieType().code;
        this.mUserRating = playlistItem.getMovie().getUserRating();
    }

    /**
     * Cast items carry no extra, so mExtra stays null, the rating is 0 and the movie type starts
     * as General. Only the trailer-plus-Movies-criteria test can then change the type.
     */
    public MovieStoreItem(CastMediaInfo castMediaInfo, String criteria) {
        mMovieId = castMediaInfo.getId();
        mMovieTitle = castMediaInfo.getTitle();
        mCriteria = criteria;
        mPlayType = PlayType.fromChromeCastType(castMediaInfo.getPlayType()).code;
        mMovieType = PlayHistoryTable.MovieType.General.code;
        mUserRating = 0;
        setInternalTrailerCriteria();

    }

    /**
     * Sets the movie type to Episode (code 2) in two cases: the play type is the trailer code and
     * the criteria is the Movies criteria code, or extra is non-empty. For example, a General item
     * with extra "x" ends up as Episode. Otherwise the type from the source stays.
     */
    private void setInternalTrailerCriteria(){
        if (mPlayType == PlayType.TRAILER.code && MovieListCriteria.Movies.getCriteriaCode().equals(mCriteria)){
            mMovieType = PlayHistoryTable.MovieType.Episode.code;
        } else if (mExtra != null && !"".equals(mExtra)){ //it's internal trailer
            mMovieType = PlayHistoryTable.MovieType.Episode.code;
        }
    }

    public String getMovieId() {
        return mMovieId;
    }

    public String getMovieTitle() {
        return mMovieTitle;
    }

    public String getCriteria() {
        return mCriteria;
    }

    public String getPlayType() {
        return mPlayType;
    }

    public double getUserRating() {
        return mUserRating;
    }

    public int getMovieType() {
        return mMovieType;
    }

    public String getExtra() {
        return mExtra;
    }
}
