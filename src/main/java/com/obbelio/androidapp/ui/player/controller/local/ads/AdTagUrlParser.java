/*
 * Builds the ad request URL from device data, the current play item and the ad playback
 * configuration. prepareAdTagUrl first formats a semicolon-separated targeting string and
 * URL-encodes it as UTF-8. It then picks a base URL: a custom URL keyed by the item's origin-id
 * prefix, else the configured main URL, else the built-in default pattern. The base URL plus a
 * fixed suffix is then formatted with the roll type index, the encoded targeting string and the
 * current time in milliseconds.
 */
package com.obbelio.androidapp.ui.player.controller.local.ads;

import android.os.Build;
import android.text.TextUtils;

import com.obbelio.android.common.utils.IDeviceInfo;
import com.obbelio.android.common.utils.NetworkUtils;
import com.obbelio.android.data.api.model.GlobalConfiguration;
import com.obbelio.androidapp.Device;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.event.observer.PlayerObserverHelper;
import com.obbelio.androidapp.ui.player.fragment.PlayerFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Formatter;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class AdTagUrlParser {

    /**
     * Default base URL, used when the config has neither a matching custom URL nor a non-empty
     * main URL; its upper-case placeholders are not replaced by this class.
     */
    private static final String SMART_AD_SERVER_URI_PATTERN_PREFIX = "http://www3.smartadserver.com/ac?siteid=SITE_ID&pgid=PAGE_ID&fmtid=FORMAT_ID" +
                                                                        "&oc=1&out=vast&ps=1&pb=10&visit=S&vcn=s";
    /**
     * Appended to whichever base URL is chosen; its three %s slots receive the roll type index,
     * the encoded targeting string and a timestamp.
     */
    private static final String SMART_AD_SERVER_URI_PATTERN_SUFFIX = "&ab=%s&tgt=%s&tmstp=%s";
    /**
     * Targeting string with nine %s slots, filled in order by prepareAdTagUrl; width and height
     * are inserted as plain decimal numbers.
     */
    private static final String SMART_AD_SERVER_TGT_PATTERN = "bundleId=%s;deviceId=%s;dnt=%s;carrier=%s;title=%s;userAgent=%s;desc=%s;w=%s;h=%s";

    private final IDeviceInfo mDeviceInfo;

    public AdTagUrlParser(final IDeviceInfo aDeviceInfo) {
        mDeviceInfo = aDeviceInfo;
    }

    public String prepareAdTagUrl(final PlayerFragment aPlayerFragment, final AdShowController aAdShowController) {

        // The userAgent slot joins SDK level, app version code, device type and network type with
        // slashes, for example Android/30/<code>/<type>/<network>.
        Formatter tgtFormatter = new Formatter(new StringBuilder(), Locale.getDefault());
        tgtFormatter.format(SMART_AD_SERVER_TGT_PATTERN,
                                                        mDeviceInfo.getBundleId(),
                                                        mDeviceInfo.getGoogleAdvertisingId(),
                                                        mDeviceInfo.getGoogleDoNotTrack() ? "1" : "0",
                                                        mDeviceInfo.getCarrier(),
                                                        aPlayerFragment.getPlayItem().getTitle(),
                                                        "Android/" + Build.VERSION.SDK_INT + "/" +
                                                        Device.getAppVersionCode(aPlayerFragment.getContext()) + "/" +
                                                        Device.getDeviceType(aPlayerFragment.getContext()) +
                                                        "/" + NetworkUtils.getNetworkType(aPlayerFragment.getContext()),
                                                        PlayerObserverHelper.getGenreName(aPlayerFragment.getPlayItem()),
                                                        aPlayerFragment.getUiContainer().getWidth(),
                                                        aPlayerFragment.getUiContainer().getHeight());
        // The whole targeting string is encoded as a single value, so its semicolons and equals
        // signs are percent-escaped and do not clash with the URL's own query separators.
        String encompassed = tgtFormatter.toString();
        String tgtValue = "";
        // If encoding fails, the error is logged and tgt is sent empty.
        try {
            tgtValue = URLEncoder.encode(encompassed, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Timber.e(e, "During encoding tgt URL arguments");
        }

        String urlFormatToUse = SMART_AD_SERVER_URI_PATTERN_PREFIX;
        // With no playback config or no ad tag URL, the default pattern stays in use.
        if(null != aAdShowController.getAdPlaybackConfig() &&
            null != aAdShowController.getAdPlaybackConfig().getAdTagUrl()) {
            String customUrl = checkCustomUrl(aPlayerFragment.getPlayItem(), aAdShowController.getAdPlaybackConfig().getAdTagUrl());
            if(!TextUtils.isEmpty(customUrl)) {
                urlFormatToUse = customUrl;
            } else if(!TextUtils.isEmpty(aAdShowController.getAdPlaybackConfig().getAdTagUrl().getMainUrl())) {
                urlFormatToUse = aAdShowController.getAdPlaybackConfig().getAdTagUrl().getMainUrl();
            }
        }

        // A fresh Formatter is needed because the first one still holds the targeting string.
        tgtFormatter = new Formatter(new StringBuilder(), Locale.getDefault());
        // The chosen base URL becomes part of the format pattern, so any format specifier inside
        // it is interpreted too. ordinal() + 1 turns the first roll type into 1, the second into
        // 2, and so on; getRequestedRollType must be non-null here.
        tgtFormatter.format(urlFormatToUse + SMART_AD_SERVER_URI_PATTERN_SUFFIX,
                                                        aAdShowController.getRequestedRollType().ordinal() + 1,
                                                        tgtValue,
                                                        System.currentTimeMillis());

        String url = tgtFormatter.toString();

        Timber.d("requestAd: %s", url);

        return url;
    }

    /**
     * Search for a custom ad tag url whose key matches the first four characters of the content's origin id
     *
     * @param aPlayItem - content to check
     * @param aAdTagUrl - full config for ad units
     * @return null if no custom url found
     */
    private String checkCustomUrl(final PlayItem aPlayItem, final GlobalConfiguration.AdConfig.AdTagUrl aAdTagUrl) {
        // Needs a non-empty custom map and an origin id of at least four characters after
        // trimming; for example "  ABCD123 " gives the key "ABCD", while "AB1" returns null
        // without searching.
        if(null != aAdTagUrl.getCustomUrls() && !aAdTagUrl.getCustomUrls().isEmpty() && aPlayItem.getOriginId().trim().length() >= 4) {
            Iterator<Map.Entry<String, String>> it = aAdTagUrl.getCustomUrls().entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                // Keys are compared exactly and case-sensitively, and the loop returns on the
                // first equal key.
                if(entry.getKey().equals(aPlayItem.getOriginId().trim().substring(0, 4))) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }
}
