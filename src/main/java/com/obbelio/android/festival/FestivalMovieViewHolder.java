/*
 * Fills one festival movie cell: the constructor looks up the child views once, and setInfo binds
 * a movie to them each time the cell is shown. A null movie gives a loading placeholder with the
 * image and badges cleared. Otherwise it sets the thumbnail, title, watched overlay, rating, and
 * either the winner logo or the chart position. Image loads are handed the calling adapter.
 */
package com.obbelio.android.festival;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.FestivalItem;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.db.PlayHistoryTable;
import com.obbelio.android.imageLoader.ImageLoader;
import com.obbelio.android.servercommunication.InitLoginService;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.androidapp.R;

class FestivalMovieViewHolder {
    private final ImageView mImage;
    private final LinearLayout mThumbWatched;
    private final TextView mThumbWatchedText;
    private final TextView mText;
    private final TextView mPosition;
    private final RatingBar mRatingBar;
    private final ImageView mWinnerLogo;
    private final TextView mVote;
    private final FrameLayout mPositionContainer;

    /**
     * findViewById returns null when the layout lacks a view; setInfo checks only the rating bar
     * and vote view for null, so the other views must exist in every layout that uses this holder.
     */
    public FestivalMovieViewHolder(View parent) {
        mImage = (ImageView) parent.findViewById(R.id.thumb);
        // Center-crop makes thumbnails of any aspect ratio fill the cell.
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mThumbWatched = (LinearLayout) parent.findViewById(R.id.thumb_watched);
        mThumbWatchedText = (TextView) parent.findViewById(R.id.thumb_watched_text);
        mText = (TextView) parent.findViewById(R.id.text);
        mPosition = (TextView) parent.findViewById(R.id.position);
        mRatingBar = (RatingBar) parent.findViewById(R.id.rating);
        mWinnerLogo = (ImageView) parent.findViewById(R.id.positionImage);
        mVote = (TextView) parent.findViewById(R.id.vote);
        mPositionContainer = (FrameLayout) parent.findViewById(R.id.position_container);
    }

    public void setInfo(MovieItem item, InitLoginService.ArtSize artSize, BaseAdapter adapter, boolean canShowVote) {
        // Holders are reused across movies, so the placeholder has to clear the image and hide the
        // badges set by an earlier bind.
        if (item == null) {
            mText.setText(TranslationManager.getInstance().getTranslationForKey("txt_loading"));
            mImage.setImageDrawable(null);
            mWinnerLogo.setVisibility(View.GONE);
            mPosition.setVisibility(View.GONE);
            if (mVote != null) {
                mVote.setVisibility(View.GONE);
            }
            if (mRatingBar != null) {
                mRatingBar.setVisibility(View.GONE);
            }
        } else {

            // Shows or hides the watched overlay from play history for this movie id.
            PlayHistoryTable.checkForWatching(mThumbWatched, mThumbWatchedText, item.getId(), false);

            String url = Session.getInstance().getMovieImage(item.getId(), artSize);
            new ImageLoader(mImage, url).setAdapter(adapter).load();

            mText.setText(item.getTitle());

            // The winner logo and the chart position are exclusive: winners show the logo and all
            // other movies show their position.
            mWinnerLogo.setVisibility(item.isWinner() ? View.VISIBLE : View.GONE);
            mPosition.setVisibility(item.isWinner() ? View.GONE : View.VISIBLE);

            if (item.isWinner()) {
                // The winner icon depends on both the session's current festival and the movie.
                String urlLogo = Session.getInstance().getWinnerIcon(Session.getInstance().getFestivalItem(), item);
                new ImageLoader(mWinnerLogo, urlLogo).setAdapter(adapter).load();
            } else {
                Utils.setChartPositionWithCheck(item.getChartPosition(), mPositionContainer, mPosition);
            }

            if (mRatingBar != null) {
                mRatingBar.setVisibility(View.VISIBLE);
                // The user rating is cast to float for RatingBar.
                mRatingBar.setRating((float) (item.getUserRating()));
            }

            if (mVote != null) {
                mVote.setText(TranslationManager.getInstance().getTranslationForKey("txt_watch_overlay"));
                FestivalItem fest = Session.getInstance().getFestivalItem();
                if (fest != null && fest.getStatus() == FestivalItem.FestivalStatus.VotingOpen) {
                }
                mVote.setVisibility(View.GONE);
            }
        }
    }
}
