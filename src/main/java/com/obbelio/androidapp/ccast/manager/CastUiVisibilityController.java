package com.obbelio.androidapp.ccast.manager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Counts the app's visible screens: each one increments on start and decrements on stop, so the UI is
 * visible while the count is above zero. Listeners hear when that changes.
 */
public class CastUiVisibilityController {

    public interface UiVisibilityListener {
        void onUiVisibilityChanged(boolean aIsVisible);
    }

    private final Set<UiVisibilityListener> mListeners = new CopyOnWriteArraySet<>();
    private int mUiCounter;

    public synchronized boolean isUiVisible() {
        return mUiCounter > 0;
    }

    public void incrementUiCounter() {
        boolean becameVisible;
        synchronized (this) {
            mUiCounter++;
            becameVisible = mUiCounter == 1;
        }
        if (becameVisible) {
            notifyListeners(true);
        }
    }

    public void decrementUiCounter() {
        boolean becameHidden;
        synchronized (this) {
            // A stop without a matching start leaves the count at zero.
            becameHidden = mUiCounter == 1;
            mUiCounter = Math.max(0, mUiCounter - 1);
        }
        if (becameHidden) {
            notifyListeners(false);
        }
    }

    public void addVisibilityListener(UiVisibilityListener aListener) {
        mListeners.add(aListener);
    }

    public void removeVisibilityListener(UiVisibilityListener aListener) {
        mListeners.remove(aListener);
    }

    private void notifyListeners(boolean aIsVisible) {
        for (UiVisibilityListener listener : mListeners) {
            listener.onUiVisibilityChanged(aIsVisible);
        }
    }
}
