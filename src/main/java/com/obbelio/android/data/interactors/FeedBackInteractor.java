/*
 * Sends a Feedback object to the backend with the user's token and passes the raw Retrofit
 * Response back to the caller.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.Feedback;
import com.obbelio.android.data.api.services.FeedbackService;

import retrofit.client.Response;

import rx.Observable;

public class FeedBackInteractor extends BaseBackendInteractor<Feedback, Response> {
    private FeedbackService mFeedBackService;

    protected FeedBackInteractor(FeedbackService aFeedBackService) {
        mFeedBackService = aFeedBackService;
    }

    @Override
    protected Observable<Response> getInteractorObservable(String aToken, Feedback aFeedback) {
        return mFeedBackService.sendFeedBack(aToken, aFeedback);
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        // Feedback is never cached, so every finished send is followed by a new network call on
        // the next interact.
        return CacheProcessingMode.NOT_CACHED_MODE;
    }
}
