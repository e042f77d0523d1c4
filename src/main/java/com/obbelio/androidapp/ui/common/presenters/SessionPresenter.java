/*
 * Fetches the current session on request and hands it to the attached view. The observer keeps the
 * last emitted session and delivers it only on completion, while an error delivers null instead.
 * Because Rx ends a stream with either completion or error, the view gets one callback per
 * request, provided it is still attached.
 */
package com.obbelio.androidapp.ui.common.presenters;

import com.obbelio.android.common.ui.PresenterView;
import com.obbelio.android.common.ui.ViewPresenter;
import com.obbelio.android.data.api.model.Session;
import com.obbelio.android.data.interactors.GetSessionInteractor;

import rx.Observer;

public class SessionPresenter extends ViewPresenter<SessionPresenter.View> {
  private final GetSessionInteractor
      mGetSessionInteractor;

  public SessionPresenter(View aView, GetSessionInteractor aGetSessionInteractor) {
    super(aView);
    mGetSessionInteractor = aGetSessionInteractor;
  }

  public void handleSessionRequest() {
    addSubscription(
        mGetSessionInteractor.interact(null, new Observer<Session>() {
          // Holds the latest onNext value. It stays null if the stream completes without emitting,
          // in which case onCompleted passes null to the view.
          Session mSession;

          @Override
          public void onCompleted() {
            // Skipped when the view is null, so a result that arrives after the view is gone is
            // dropped.
            if (mView != null) {
              mView.onSessionReceived(mSession);
            }

          }

          @Override
          public void onError(Throwable e) {
            // No session is available, so the view receives null.
            if (mView != null) {
              mView.onSessionReceived(null);
            }
          }

          @Override
          public void onNext(Session aSession) {
            mSession = aSession;
          }
        })
    );
  }

  public static interface View extends PresenterView {
    void onSessionReceived(Session aSession);
  }
}
