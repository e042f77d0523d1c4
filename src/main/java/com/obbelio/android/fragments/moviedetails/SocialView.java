/*
 * Shows a movie's rate, share and like areas in one row. It inflates its layout into itself and
 * forwards taps on the rate and share containers to a SocialViewListener. It shows a rating label,
 * a score text and a hosted FbLikeFragment. The rate label depends on two pieces of state, the
 * stored rating and the vote-wording flag, so setChangeRateToVote re-runs setRating to keep the
 * label in step.
 */
package com.obbelio.android.fragments.moviedetails;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbelio.android.TranslationManager;
import com.obbelio.android.fragments.FbLikeFragment;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.androidapp.R;

public class SocialView extends LinearLayout {

    /**
     * Last value passed to setRating(int), kept so the label can be rebuilt when the wording flag
     * changes.
     */
    private int rating;
    private SocialViewListener svListener;
    private TextView rateText, hotScore;
    private TextView shareText;
    /**
     * Set only by showShares; updateShares forwards to it and does nothing while it is null.
     */
    private FbLikeFragment mFbLikeFragment;
    private boolean changeRateToVote;

    /**
     * Both containers share this listener, which dispatches on view id; taps are dropped while no
     * SocialViewListener is set.
     */
    private View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rate_container:
                    if (svListener != null)
                        svListener.rate();
                    break;
                case R.id.share_container:
                    if (svListener != null)
                        svListener.share();
                    break;
            }
        }
    };

    public SocialView(Context context) {
        super(context);
        initUI();
    }

    public SocialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    public SocialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }


    /**
     * Each constructor calls this, so the TextView fields are bound before any setter runs;
     * translation lookups are skipped when isInEditMode reports a design-time preview.
     */
    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_rate_share_like, this);

        findViewById(R.id.rate_container).setOnClickListener(listener);
        findViewById(R.id.share_container).setOnClickListener(listener);
        rateText = (TextView) findViewById(R.id.rate_text);
        hotScore = (TextView) findViewById(R.id.rate_total_text);
        shareText = (TextView) findViewById(R.id.share_text);

        if (!isInEditMode()) loadTranslations();
    }

    public void loadTranslations() {
        rateText.setText(TranslationManager.getInstance().getTranslationForKey("txt_like"));
        shareText.setText(TranslationManager.getInstance().getTranslationForKey("txt_share_overlay"));

    }

    public void setListener(SocialViewListener listener) {
        svListener = listener;
    }

    /**
     * A rating of zero or below shows the placeholder, so 0 gives "-/5"; a positive value is
     * formatted by Utils.formatRating and suffixed with "/5".
     */
    public void setTotalRating(double rating) {
        if (rating > 0) {
            hotScore.setText(Utils.formatRating(rating) + "/5");
        } else {
            hotScore.setText("-/5");
        }
    }

    public void setRating(int rating) {
        this.rating = rating;
        String key;

        // With changeRateToVote true, rating 3 picks txt_voted and rating 0 picks txt_vote; with
        // it false they give txt_rated and txt_rate.
        if (changeRateToVote) {
            if (rating > 0) {
                key = "txt_voted";
            } else {
                key = "txt_vote";
            }
        } else {
            if (rating > 0) {
                key = "txt_rated";
            } else {
                key = "txt_rate";
            }
        }

        rateText.setText(TranslationManager.getInstance().getTranslationForKey(key));
        rateText.setTextColor(rating > 0 ? getResources().getColor(R.color.rated_color) : Utils.getColorFromReference(getContext(), R.attr.highlighted_title_color));
    }

    /**
     * Writes to the same TextView as setTotalRating, so whichever runs last is shown; plain double
     * concatenation makes 90 appear as "90.0%".
     */
    public void setHotScore(double hotScore) {
        this.hotScore.setText(hotScore + "%");
    }

    /**
     * Treats the argument as a translation key and leaves the stored rating and the text color
     * untouched.
     */
    public void setRating(String text) {
        rateText.setText(TranslationManager.getInstance().getTranslationForKey(text));
    }


    /**
     * Clearing the container first drops any views left in it before a fresh like fragment is
     * added there.
     */
    public void showLikes(FragmentActivity context, String url) {
        ((ViewGroup) findViewById(R.id.like_container)).removeAllViews();
        context.getSupportFragmentManager().beginTransaction().add(R.id.like_container, FbLikeFragment.newInstance(url)).commit();
    }

    public void showShares(FragmentActivity context, String url, SocialViewListener shareListener) {
        ((ViewGroup) findViewById(R.id.like_container)).removeAllViews();
        mFbLikeFragment = FbLikeFragment.newInstance(url);
        mFbLikeFragment.setSocialViewListener(shareListener);
        context.getSupportFragmentManager().beginTransaction().add(R.id.like_container, mFbLikeFragment).commit();
    }

    public void updateShares(String url) {
        if (mFbLikeFragment != null) {
            mFbLikeFragment.updateShares(url);
        }
    }

    public void setRateVisible(boolean visible) {
        findViewById(R.id.rate_container).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setChangeRateToVote(boolean shouldChange) {
        changeRateToVote = shouldChange;
        setRating(rating);
    }


    public interface SocialViewListener {
        public void rate();

        public void share();
    }
}
