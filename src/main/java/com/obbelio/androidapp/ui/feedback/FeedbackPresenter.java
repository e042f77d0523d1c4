/*
 * Turns a feedback submission into a Feedback request and passes it to FeedBackInteractor.
 * sendRate replaces an empty or malformed email with a fixed anonymous address and builds a
 * plain-text body that holds both ratings and the message. It registers the returned subscription
 * with the base ViewPresenter through addSubscription. Responses, completion and errors are only
 * logged.
 */
package com.obbelio.androidapp.ui.feedback;

import android.text.TextUtils;
import android.util.Patterns;

import com.obbelio.android.common.ui.PresenterView;
import com.obbelio.android.common.ui.ViewPresenter;
import com.obbelio.android.data.api.model.Feedback;
import com.obbelio.android.data.interactors.FeedBackInteractor;

import retrofit.client.Response;

import rx.Observer;

import timber.log.Timber;

public class FeedbackPresenter extends ViewPresenter<PresenterView> {
    private static final String USER_MESSAGE = "\n User massage : ";
    private static final String CONTENT_RATE = "\n Content Rate : ";
    private static final String PLAYBACK_QUALITY = "\n Playback Quality : ";
    private static final String ANONYMOUS_EMAIL = "noemail@app.example";
    private static final String SUBJECT = "Android mobile feedback";

    private final FeedBackInteractor mFeedBackInteractor;

    protected FeedbackPresenter(PresenterView aView, FeedBackInteractor aFeedBackInteractor) {
        super(aView);

        mFeedBackInteractor = aFeedBackInteractor;
    }

    public void sendRate(String aEmail, String aMessage, int aRatingPlayback, int aRatingContent){
        String email;

        // TextUtils.isEmpty covers null before the matcher runs. An input such as "user@" fails
        // Patterns.EMAIL_ADDRESS and is sent as ANONYMOUS_EMAIL.
        if(TextUtils.isEmpty(aEmail) || !Patterns.EMAIL_ADDRESS.matcher(aEmail).matches() ){
            email = ANONYMOUS_EMAIL;
        }
        else{
            email = aEmail;
        }

        // For playback 2, content 4 and message "hi", the body is "\n Playback Quality : 2\n
        // Content Rate : 4\n User massage : hi".
        String body = PLAYBACK_QUALITY +aRatingPlayback+CONTENT_RATE+aRatingContent+USER_MESSAGE+aMessage;
        addSubscription(mFeedBackInteractor.interact(new Feedback(email,SUBJECT,body),new Observer<Response>() {
            @Override
            public void onCompleted() {
                Timber.d("onCompleted: ");
            }

            @Override
            public void onError(Throwable aThrowable) {
                // Failures are only logged and are not passed on to the view's onError.
                Timber.d("onError: "+aThrowable.getMessage());
            }

            @Override
            public void onNext(Response aResponse) {
                Timber.d("onNext: "+aResponse.getStatus());
            }
        }));
    }
}
