/*
 * Declares the player operations the overlay uses: playback control, source URL, mute state,
 * duration and position, a playback listener and a current-frame snapshot.
 */
package ai.vi.mobileads.video;

import android.graphics.Bitmap;

public interface VideoPlayer {

    void pause();

    void reset();

    void resume();

    void setViVideoViewCallback(VideoTextureView.VideoPlaybackListener videoViewCallback);

    void setMuted(boolean muted);

    boolean isMuted();

    int getDuration();

    void setVideo(final String videoUrl);

    int getCurrentPosition();

    boolean isPlaying();

    void start();

    Bitmap getCurrentFrame();

}
