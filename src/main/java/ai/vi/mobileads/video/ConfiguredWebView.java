/*
 * Builds a WebView whose settings are all fixed in the constructor: JavaScript, pop-up windows,
 * DOM storage and cookies on, the cache bypassed, wide viewport with overview zoom, single-column
 * layout and hardware-layer rendering.
 */
package ai.vi.mobileads.video;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class ConfiguredWebView extends WebView {
    public ConfiguredWebView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setSupportMultipleWindows(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        // File loading stays allowed, but scripts in pages loaded from file URLs may read neither
        // other files nor other origins.
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setAllowContentAccess(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Mixed content and third-party cookies can only be set from API 21, so older devices keep
        // the platform defaults for both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
