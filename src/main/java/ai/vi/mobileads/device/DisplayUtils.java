package ai.vi.mobileads.device;

import android.content.Context;

public final class DisplayUtils {
    /**
     * Density-independent pixels to pixels of this display, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
