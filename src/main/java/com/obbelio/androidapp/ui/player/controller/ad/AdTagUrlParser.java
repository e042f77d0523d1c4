/*
 * Builds a VAST ad request URL for the player. A targeting string built from device data, the play
 * item and the player view size is URL-encoded as one parameter. It is then appended, along with a
 * roll number and a timestamp, to a base URL. The base URL comes from the ad playback
 * configuration in this order: a custom URL matched by the item's origin id prefix, then the
 * configured main URL, then the built-in default.
 */
package com.obbelio.androidapp.ui.player.controller.ad;

import android.os.Build;
import android.text.TextUtils;

import com.obbelio.android.common.utils.IDeviceInfo;
import com.obbelio.android.common.utils.NetworkUtils;
import com.obbelio.android.data.api.model.GlobalConfiguration;
import com.obbelio.androidapp.Device;
import com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.event.observer.PlayerObserverHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class AdTagUrlParser {

    private final IDeviceInfo mDeviceInfo;
    /**
     * The chosen prefix and this suffix are joined and used as a Formatter pattern, so any '%' in
     * a configured prefix is read as a format specifier.
     */
    private static final String SMART_AD_SERVER_URI_PATTERN_PREFIX = "http://www3.smartadserver.com/ac?siteid=SITE_ID_PLACEHOLDER&pgid=PAGE_ID_PLACEHOLDER&fmtid=FORMAT_ID_PLACEHOLDER&oc=1&out=vast&ps=1&pb=10&visit=S&vcn=s";
    /**
     * Filled in order with the roll number, the encoded targeting string and the current time in
     * milliseconds.
     */
    private static final String SMART_AD_SERVER_URI_PATTERN_SUFFIX = "&ab=%s&tgt=%s&tmstp=%s";
    /**
     * Semicolon-separated key=value pairs. The whole string is URL-encoded later, so its ';' and
     * '=' reach the URL as escaped characters.
     */
    private static final String SMART_AD_SERVER_TGT_PATTERN = "bundleId=%s;deviceId=%s;dnt=%s;carrier=%s;title=%s;userAgent=%s;desc=%s;w=%s;h=%s";

    public AdTagUrlParser(IDeviceInfo aDeviceInfo) {
        mDeviceInfo = aDeviceInfo;
    }


    public String prepareAdTagUrl(final PlayerFragment aPlayerFragment, final AdShowController aAdShowController) {
        // The userAgent value joins SDK level, app version code, device type and network type with
        // '/'. dnt is "1" when do-not-track is set, otherwise "0". Width and height come from the
        // fragment's UI container at call time.
        final String tgt = new Formatter(new StringBuilder(), Locale.getDefault()).format(SMART_AD_SERVER_TGT_PATTERN
                , mDeviceInfo.getBundleId()
                , mDeviceInfo.getGoogleAdvertisingId()
                , mDeviceInfo.getGoogleDoNotTrack() ? "1" : "0"
                , mDeviceInfo.getCarrier()
                , aPlayerFragment.getPlayItem().getTitle()
                , ("Android/" + Build.VERSION.SDK_INT + "/" + Device.getAppVersionCode(aPlayerFragment.getContext()) + "/" + Device.getDeviceType(aPlayerFragment.getContext()) + "/" + NetworkUtils.getNetworkType(aPlayerFragment.getContext()))
                , PlayerObserverHelper.getGenreName(aPlayerFragment.getPlayItem())
                , aPlayerFragment.getUiContainer().getWidth()
                , aPlayerFragment.getUiContainer().getHeight() ).toString();

        // If encoding fails, the targeting parameter stays empty. Java guarantees UTF-8 support,
        // so the catch is not reached in practice.
        String encodedTgt = "";
        try {
            encodedTgt = URLEncoder.encode(tgt, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Timber.e(e, "During encoding tgt URL arguments");
        }
        String uriPatternPrefix = SMART_AD_SERVER_URI_PATTERN_PREFIX;
        // With no ad playback config or no ad tag URL, the default prefix is kept.
        if (aAdShowController.getAdPlaybackConfig() != null && aAdShowController.getAdPlaybackConfig().getAdTagUrl() != null) {
            final String customUrl = checkCustomUrl(aPlayerFragment.getPlayItem(), aAdShowController.getAdPlaybackConfig().getAdTagUrl());
            if (!TextUtils.isEmpty(customUrl)) {
                uriPatternPrefix = customUrl;
            } else if (!TextUtils.isEmpty(aAdShowController.getAdPlaybackConfig().getAdTagUrl().getMainUrl())) {
                uriPatternPrefix = aAdShowController.getAdPlaybackConfig().getAdTagUrl().getMainUrl();
            }
        }
        final String adTagUri = new Formatter(new StringBuilder(), Locale.getDefault()).format(
                uriPatternPrefix + SMART_AD_SERVER_URI_PATTERN_SUFFIX
                , aAdShowController.getRequestedRollType() != null ? aAdShowController.getRequestedRollType().ordinal() + 1 : 1
                , encodedTgt
                , System.currentTimeMillis()).toString();
        Timber.d("requestAd: %s", adTagUri);
        return adTagUri;
    }

    // Custom URLs are keyed by the first four characters of the item's origin id
    private String checkCustomUrl(final PlayItem playItem, final GlobalConfiguration.AdConfig.AdTagUrl adTagUrl) {
        // Origin ids with fewer than four characters after trimming are not matched. Returns
        // null when nothing matches.
        if (adTagUrl.getCustomUrls() != null && !adTagUrl.getCustomUrls().isEmpty() && playItem.getOriginId().trim().length() >= 4) {
            // Origin id " ABCD123 " is trimmed and cut to "ABCD", then compared case-sensitively
            // with each key. The first equal key returns its URL.
            for (final Map.Entry<String, String> entry : adTagUrl.getCustomUrls().entrySet()) {
                if (entry.getKey().equals(playItem.getOriginId().trim().substring(0, 4))) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

}
