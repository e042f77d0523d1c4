/*
 * Playback helpers: a rounded-up progress percentage, and an ad roll type enum that maps tracking
 * strings back to constants.
 */
package com.obbelio.android.common.utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public final class VideoUtils {
    public static final String NOT_SET = "Not Set";

    private VideoUtils() {
    }

    public static int getVideoPercentage(final int aCurPosition, final int aDuration) {
        final int result;
        // A zero position or zero duration gives 0, which also avoids dividing by zero.
        if (aCurPosition == 0 || aDuration == 0) {
            result = 0;
        } else if (aCurPosition > aDuration) {
            // Positions past the end clamp to 100.
            result = 100;
        } else {
            double percentage = aCurPosition * 100.0 / aDuration;
            // The ratio rounds up: position 1 of duration 3 gives 33.33, reported as 34, so any
            // positive progress shows at least 1.
            result = (Double.isInfinite(percentage) || Double.isNaN(percentage)) ? 0 : new BigDecimal(percentage)
                    .setScale(0, BigDecimal.ROUND_CEILING).intValue();
        }
        return result;
    }

    public enum AdRollType {
        PREROLL("Pre-Roll"),
        MIDROLL("Mid-Roll"),
        POSTROLL("Post-Roll");

        public final String trackingValue;
        static final Map<String, AdRollType> mTypeByTrackingValue = new HashMap<>();

        static {
            // Enum constants are built before this static block runs, so values() already holds
            // every constant with its trackingValue.
            for (AdRollType type : AdRollType.values()) {
                mTypeByTrackingValue.put(type.trackingValue, type);
            }
        }

        AdRollType(String aTrackingConst) {
            trackingValue = aTrackingConst;
        }

        public static AdRollType getTypeByTrackingValue(String aTrackingValue) {
            // The match is exact and case-sensitive: "Pre-Roll" gives PREROLL, while "pre-roll" or
            // an unknown value gives null.
            return mTypeByTrackingValue.get(aTrackingValue);
        }
    }
}
