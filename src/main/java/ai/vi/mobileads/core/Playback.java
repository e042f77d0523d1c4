/*
 * Contract for a media player of one ad item: it reports events through a PlaybackListener, is
 * attached to a ViAdView, and is controlled by pause, resume, stop and release. PlaybackCallback
 * lists user-facing events such as click, skip and mute.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.api.ViAdView;

public interface Playback {
    void setListener(PlaybackListener listener);

    void attachView(ViAdView viAdView);

    void removeListener(PlaybackListener listener);

    void pause();

    void release();

    void resume();

    void stop();

    public interface PlaybackCallback {
        void onClick();
        void onComplete();
        void onError();
        void onImpression();
        void onMute();
        void onPause();
        void onReplay();
        void onResume();
        void onSkip();
        void onStart();
        void onStopped();
        void onUnmute();
    }

    public interface PlaybackListener {
        void onBuffering();
        void onClick();
        void onItemFinished();
        void onPause();
        void onPrepared();
        void onProgress();
        void onReplay();
        void onResume();
        void onRetry();
        void onSkip();
        void onStart();
        void onStopped();
    }
}
