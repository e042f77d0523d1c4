/*
 * Builds image URLs for movies and branded channels on a fixed host. Movie art uses the movie
 * image path with a width and height query. Promo art appends a promo segment and has no size
 * query. Channel art uses the channel id plus the lowercased artwork type. Size pairs each pixel
 * size with a drawable resource id.
 */
package com.obbelio.android.common.utils;

import com.obbelio.android.common.R;

import java.util.Locale;

public class ArtworkUrlCreator {

    private static final String BASE_IMAGE_URL = "http://images.videos.example";
    private static final String BASE_IMAGE_URL_PATTERN = BASE_IMAGE_URL + "/movies/%s/image";
    private static final String IMAGE_URL_QUERY = "?width=%d&height=%d";
    private static final String PROMO_IMAGE_TYPE = "/promo";

    private static final String CHANNELS_IMAGES_PATH = "/branded-channels/";

    /**
     * Example: channel "abc", POSTER, SQUARE_100x100 appends
     * /branded-channels/abc/poster?width=100&height=100 to the host, and ADV_WIDGET becomes
     * adv_widget.
     */
    public static String createChannelArtworkUrl(String aChannelId,
                                                 ChannelsArtworkType aType,
                                                 Size aSize) {
        StringBuilder builder = new StringBuilder(BASE_IMAGE_URL);

        builder.append(CHANNELS_IMAGES_PATH);
        builder.append(aChannelId);
        builder.append("/");
        builder.append(aType.name().toLowerCase(Locale.US));

        // Locale.US keeps the digits ASCII whatever the device locale.
        builder.append(String.format(Locale.US, IMAGE_URL_QUERY, aSize.width, aSize.height));

        return builder.toString();
    }

    private static String createArtworkUrl(String aMovieId) {
        // Only the %s id is substituted, so the default locale does not change the result.
        return String.format(BASE_IMAGE_URL_PATTERN, aMovieId);
    }

    public static String createArtworkUrl(String aMovieId, Size aSize) {
        return createArtworkUrl(aMovieId, aSize.width, aSize.height);
    }

    public static String createPromoArtworkUrl(String aMovieId) {
        // Promo URLs end in /promo and carry no size query.
        return createArtworkUrl(aMovieId) + PROMO_IMAGE_TYPE;
    }

    private static String createArtworkUrl(String aMovieId, int aWidth, int aHeight) {
        StringBuilder builder = new StringBuilder(createArtworkUrl(aMovieId));

        builder.append(String.format(Locale.US, IMAGE_URL_QUERY, aWidth, aHeight));

        return builder.toString();
    }

    public enum ChannelsArtworkType {
        POSTER, SPLASH, ADV_WIDGET, FEED
    }

    public enum Size {
        PORTRAIT_48x68(48, 68, R.drawable.artwork_placeholder_48x68),
        PORTRAIT_282x399(282, 399, R.drawable.artwork_placeholder_282x399),
        LANDSCAPE_160x90(160, 90, R.drawable.artwork_placeholder_160x90),
        LANDSCAPE_178x10(178, 100, R.drawable.artwork_placeholder_178x100),
        LANDSCAPE_290x163(290, 163, R.drawable.artwork_placeholder_290x163),
        LANDSCAPE_476x268(476, 268, R.drawable.artwork_placeholder_476x268),
        LANDSCAPE_714x402(714, 402, R.drawable.artwork_placeholder_476x268),
        LANDSCAPE_720x300(720, 300, R.drawable.artwork_placeholder_720x300),
        SQUARE_100x100(100, 100, R.drawable.artwork_placeholder_100x100);

        /**
         * The width and height values are sent as the query parameters of every sized URL.
         */
        public final int width;
        public final int height;
        /**
         * A drawable resource id paired with this size.
         */
        public final int artworkId;

        Size(int w, int h, int aArtworkId) {
            width = w;
            height = h;
            artworkId = aArtworkId;
        }
    }
}
