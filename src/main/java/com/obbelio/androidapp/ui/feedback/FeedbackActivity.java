/*
 * Shows a feedback form with two star ratings, an email field and a message field. Submitting
 * tracks a FeedbackEvent, passes the values to FeedbackPresenter.sendRate, shows a thank-you toast
 * and closes the screen. onCreate registers the injected presenter, binds the views with
 * ButterKnife and adds listeners that label each RatingBar with the string array entry at its
 * current progress. Dagger gets the presenter from FeedbackUIModule, which getModules adds with
 * this activity as the PresenterView. The drawer is disabled while the screen is resumed and
 * enabled again on pause, and the load and error callbacks only log.
 */
package com.obbelio.androidapp.ui.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbelio.android.common.ui.PresenterView;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent;
import com.obbelio.androidapp.tracking.events.user.FeedbackEvent;
import com.obbelio.androidapp.ui.common.ActivityUtils;
import com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class FeedbackActivity extends BaseTransitionStyleToolbarActivity implements PresenterView {

    @BindView(R.id.ratingVideo)  RatingBar mRatingPlayback;
    @BindView(R.id.ratingVideoText)  TextView mRatingVideoText;
    @BindView(R.id.ratingContent)  RatingBar mRatingContent;
    @BindView(R.id.ratingContentText)  TextView mRatingContentText;
    @BindView(R.id.email)  EditText mEmail;
    @BindView(R.id.text)  EditText mText;

    private String[] mRatingVideoTextStrs;
    private String[] mRatingContentTextStrs;

    @Inject
    FeedbackPresenter mFeedBackPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter field is read right after super.onCreate, so it must already be injected
        // by that point.
        registerViewPresenter(mFeedBackPresenter);

        Timber.i("onCreate");

        ActivityUtils.lockOrientationIfNeeded(this);
        setContentView(R.layout.act_feedback);

        // Must follow setContentView so the @BindView ids resolve against the inflated
        // act_feedback layout; the listener setup below uses these fields.
        ButterKnife.bind(this);

        // Updates the label on every touch event and returns false, so the RatingBar still handles
        // the touch and changes its rating itself.
        mRatingPlayback.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The label arrays are only assigned at the end of onCreate, so an event before
                // that shows empty text.
                if (mRatingVideoTextStrs != null){
                    mRatingVideoText.setText(mRatingVideoTextStrs[mRatingPlayback.getProgress()]);
                }
                else{
                    mRatingVideoText.setText("");
                }
                return false;
            }
        });

        mRatingContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mRatingContentTextStrs != null){
                    mRatingContentText.setText(mRatingContentTextStrs[mRatingContent.getProgress()]);
                }
                else{
                    mRatingContentText.setText("");
                }
                return false;
            }
        });


        // Also fires for rating changes that do not come from a touch, such as ones set in code.
        // For example, progress 3 selects the qual3 string.
        mRatingPlayback.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (mRatingVideoTextStrs != null){
                    mRatingVideoText.setText(mRatingVideoTextStrs[ratingBar.getProgress()]);
                }
                else{
                    mRatingVideoText.setText("");
                }
            }
        });

        mRatingContent.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (mRatingContentTextStrs != null){
                    mRatingContentText.setText(mRatingContentTextStrs[ratingBar.getProgress()]);
                }
                else{
                    mRatingContentText.setText("");
                }
            }
        });

        // Index 0 is empty, so progress 0 (no stars) shows no label and progress 1 to 5 maps to
        // qual1 to qual5.
        mRatingVideoTextStrs = new String[]{
                "",
                getString(R.string.txt_feedback_video_qual1),
                getString(R.string.txt_feedback_video_qual2),
                getString(R.string.txt_feedback_video_qual3),
                getString(R.string.txt_feedback_video_qual4),
                getString(R.string.txt_feedback_video_qual5)
        };

        mRatingContentTextStrs = new String[]{
                "",
                getString(R.string.txt_feedback_content_qual1),
                getString(R.string.txt_feedback_content_qual2),
                getString(R.string.txt_feedback_content_qual3),
                getString(R.string.txt_feedback_content_qual4),
                getString(R.string.txt_feedback_content_qual5)
        };
    }

    @Override
    public String getScreenName() {
        return "Feedback";
    }

    @Override
    public ScreenOpenEvent prepareScreenOpenEvent() {
        // A missing or empty "extra_parent_screen_name" extra is reported as the "DeepLink"
        // source.
        String sourceScreen = getIntent().getStringExtra("extra_parent_screen_name");

        if (TextUtils.isEmpty(sourceScreen)) {
            sourceScreen = "DeepLink";
        }

        return new ScreenOpenEvent("feedback", getScreenName(), sourceScreen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume. The toolbar's navigation button closes this screen.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackActivity.this.finish();
            }
        });

        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle(getString(R.string.txt_feedback));
        }

        // Paired with enableDrawer in onPause, so the drawer is only locked while this screen is
        // in the foreground.
        disableDrawer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        enableDrawer();
    }

    @OnClick(R.id.act_feedback__submit_btn)
    public void onClick() {
        // The screen closes right after the request starts, without waiting for its result.
        doSubmit();
        finish();
    }

    @Override
    protected List<Object> getModules() {
        // Adds to the modules the parent returns, passing this activity so the module can provide
        // it as the PresenterView.
        List<Object> modules = super.getModules();
        modules.add(new FeedbackUIModule(this));
        return modules;
    }

    protected void doSubmit(){
        String mail = mEmail.getText().toString();
        String feedback = mText.getText().toString();
        // For content 4 and playback 2, this gives "Content Rate: 4 / Video Playing Rate: 2".
        String feedBackRateStr = "Content Rate: " + mRatingContent.getProgress() + " / Video Playing Rate: " + mRatingPlayback.getProgress();
        mTracker.track(new FeedbackEvent(feedBackRateStr));
        // The raw email text goes through unchanged. The presenter checks it and falls back to an
        // anonymous address.
        mFeedBackPresenter.sendRate(mail, feedback, mRatingPlayback.getProgress(), mRatingContent.getProgress());
        Toast.makeText(this, getString(R.string.txt_feedback_thanks), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startLoad() {
        // These view callbacks only log. The screen shows no progress or error state.
        Timber.d("startLoad");
    }

    @Override
    public void finishLoad() {
        Timber.d("finishLoad");
    }

    @Override
    public void onError(String errorMsg) {
        Timber.d("onError");
    }
}
