/*
 * Holds a lazily created shared instance and a static validity check for ad items.
 */
package ai.vi.mobileads.core;

public class AdItemHelper {
    private static AdItemHelper instance;
    private static final String LOG_TAG = AdItemHelper.class.getSimpleName();

    public static synchronized AdItemHelper getInstance() {
        if (instance == null) {
            synchronized (AdItemHelper.class) {
                instance = new AdItemHelper();
            }
        }
        return instance;
    }

    /**
     * Rejects a null item, missing media content, a null type or MIME type, or content flagged
     * invalid.
     */
    static boolean isInvalid(AdItem adItem) {
        return adItem == null || adItem.mediaContent == null || adItem.mediaContent.type == null || adItem.mediaContent.mimeType == null || adItem.mediaContent.invalid;
    }
}
