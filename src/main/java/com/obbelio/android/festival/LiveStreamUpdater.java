/*
 * Runs the anonymous init-login call again to learn the live stream state, and runs the callback
 * only when the session's live stream id has to change.
 */
package com.obbelio.android.festival;

import com.obbelio.android.Session;
import com.obbelio.android.servercommunication.InitLoginService;

public class LiveStreamUpdater {
    public void update(final Runnable onLiveStreamUpdated) {
        InitLoginService listProvider = InitLoginService.newAnonymousLoginService();
        listProvider.setInitLoginServiceListener(new InitLoginService.InitLoginServiceListener() {
            @Override
            public void initLoginFinished(InitLoginService initLoginService) {
                // A call that got no answer tells nothing about the stream.
                if (initLoginService.getRequestStatus().getStatus() == null) {
                    return;
                }
                // && binds tighter than ||: update when no id is cached and streaming is enabled,
                // or when the cached id differs from the new one, including a new null; for
                // example, cached "a" and new "b" updates, while a null cached id with streaming
                // disabled does nothing.
                if(Session.getInstance().getLiveStreamingId() == null && initLoginService.isLiveStreamingEnable() ||
                        Session.getInstance().getLiveStreamingId() != null && !Session.getInstance().getLiveStreamingId().equals(initLoginService.getLiveStreamingId())
                        ) {
                    // Stores the new id before the callback runs, so the callback sees the updated
                    // session.
                    Session.getInstance().setLiveStreamingId(initLoginService.getLiveStreamingId());
                    onLiveStreamUpdated.run();
                }
            }
        });
        listProvider.callService();
    }
}
