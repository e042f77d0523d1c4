/*
 * Owns the single UserInfo record that AdSdk.getUserInfo returns and the advertising-ID fetcher
 * whose callback writes into it. AdSdk.init starts the fetcher, and getUserInfo copies age and
 * gender in from the options.
 */
package ai.vi.mobileads.core;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

import ai.vi.mobileads.device.AdvertisingIdFetcher;

/**
 * Provides information about user
 */
public final class UserInfoProvider {
    final UserInfo userInfo = new UserInfo();
    final AdvertisingIdFetcher locationTracker;

    /**
     * Provides information about user
     *
     * @param application Android application
     */
    public UserInfoProvider(Application application) {
        locationTracker = new AdvertisingIdFetcher(application);
        // The callback overwrites advertiserId with whatever value the fetcher reports, each time
        // it reports.
        locationTracker.listener = new AdvertisingIdFetcher.AdvertisingIdCallback() {
            @Override
            public void onAdvertisingId(String advertisingId) {
                userInfo.advertiserId = advertisingId;
            }
        };
    }

    public static final class UserInfo {
        public int age;
        public String gender;
        public String advertiserId;

        /**
         * Converts data to json
         *
         * @return Json representation of {@link UserInfo}
         */
        public final JSONObject toJson() {
            JSONObject result = null;
            // Age is included only when positive. A negative age with no other data yields an
            // empty object, while all-empty data yields null.
            if (age != 0 || gender != null || advertiserId != null) {
                try {
                    JSONObject json = new JSONObject();
                    if (age > 0) {
                        json.put("age", age);
                    }

                    if (gender != null) {
                        json.put("gender", gender);
                    }

                    if (advertiserId != null) {
                        json.put("advertiser_id", advertiserId);
                    }
                    result = json;
                } catch (JSONException ignored) {}
            }
            return result;
        }
    }
}
