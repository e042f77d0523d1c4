/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders (see GoogleAnalytics): builds the
 * parameter map of a hit, with the measurement protocol's parameter names.
 */
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> map = new HashMap<String, String>();

        @SuppressWarnings("unchecked")
        public final T set(String paramName, String paramValue) {
            if (paramName != null) map.put(paramName, paramValue);
            return (T) this;
        }

        /**
         * Takes the utm_* campaign parameters of a URL (e.g. "http://x/?utm_source=a") into the hit.
         */
        @SuppressWarnings("unchecked")
        public T setCampaignParamsFromUrl(String url) {
            if (url == null) return (T) this;
            Uri uri = Uri.parse(url.contains("?") ? url : "?" + url);
            // Only these six utm_* names are read; the Play services builder also takes ad click
            // ids such as gclid.
            String[][] names = {{"utm_id", "&ci"}, {"utm_source", "&cs"}, {"utm_medium", "&cm"},
                    {"utm_campaign", "&cn"}, {"utm_content", "&cc"}, {"utm_term", "&ck"}};
            for (String[] name : names) {
                String value = uri.getQueryParameter(name[0]);
                if (value != null) set(name[1], value);
            }
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(map);
        }
    }

    /**
     * Only category and action can be set here; the library's event builder also sets a label and
     * a value.
     */
    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }
}
