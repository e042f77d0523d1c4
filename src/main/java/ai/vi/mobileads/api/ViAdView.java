package ai.vi.mobileads.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container the SDK draws a video ad into.
 */
public class ViAdView extends FrameLayout {

    public ViAdView(Context context) {
        super(context);
    }

    /**
     * Removes whatever ad is shown.
     */
    public void clear() {
        removeAllViews();
    }
}
