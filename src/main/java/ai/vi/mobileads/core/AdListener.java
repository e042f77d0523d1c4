/*
 * Callbacks an ad player raises on load, start, pause, resume, failure, close, click and
 * completion of all items.
 */
package ai.vi.mobileads.core;

public interface AdListener {
    void onAdLoaded();

    void onAdStarted();

    void onAdPaused();

    void onAdResumed();

    void onAdFailed();

    void onAdClosed();

    void onAdClicked();

    void onAllItemsFinished();
}
