/*
 * Plays ads by hosting an HTML IMA page in a WebView and bridging it to the native player.
 * initAdPlayer builds a FrameLayout holding the WebView and loads sdkUrl. When the page finishes
 * loading, inited is set, and startAdPlayer can then call the page's requestAd with the prepared
 * tag URL. The page posts JSON back through the "bridge" interface; gson turns it into ad or error
 * events, which become observer callbacks and view swaps on the UI thread. ErrorCounter tallies
 * main-page load failures and ad errors, so canUse can refuse the controller once
 * maxDailyErrorsCount is reached for the day.
 */
package com.obbelio.androidapp.ui.player.controller.ad.ima

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.google.android.libraries.mediaframework.layeredvideo.Util
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.obbelio.android.data.api.model.GlobalConfiguration
import com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment
import com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController
import com.obbelio.androidapp.ui.player.controller.ad.AdShowController
import com.obbelio.androidapp.ui.player.controller.ad.AdTagUrlParser
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerError
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerEvent
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerObserver
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerObserverImpl
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerRequest
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController

import org.json.JSONObject

import java.lang.reflect.Type

import timber.log.Timber

/**
 * initAdPlayer must run first, because it creates the WebView and sets gmfPlayerController. Before
 * that, every WebView call is a no-op through adView?.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class HtmlImaAdPlayerController(val playerFragment: PlayerFragment, val imaAdTagUrlParser: AdTagUrlParser) : AdPlayerController {
    /**
     * This type tag goes into every AdPlayerRequest, AdPlayerEvent and AdPlayerError built here.
     */
    override val sdkType = GlobalConfiguration.AdConfig.SDKType.htmlIma


    /**
     * The complete and impression handlers read this, so an ad event arriving before initAdPlayer
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var gmfPlayerController: GmfPlayerController

    /**
     * Set in initAdPlayer and cleared in releaseAdPlayer. Every callback goes through observer?.,
     * so events that arrive after release are dropped.
     */
    var observer: AdPlayerObserver? = null

    /**
     * The wrapper for the WebView. It goes into playerFragment.uiContainer on impression and comes
     * out on complete or destroyAdPlayerUi.
     */
    private var adUiContainer: FrameLayout? = null
    private var adView: WebView? = null

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this controller. Bridge
     * calls arrive on a WebView background thread, so they are re-posted here.
     */
    internal val uiHandler = Handler()
    val jsConsoleLog: (ConsoleMessage) -> Unit = { cm: ConsoleMessage ->
        Timber.d("On JS console --> ${cm.message()} -- from line ${cm.lineNumber()} of ${cm.sourceId()}")
    }

    /**
     * Set true by onPageFinished and false by a main-frame load error. While false, startAdPlayer
     * stores the tag URL but requests no ad.
     */
    var inited = false
    /**
     * Must be set before initAdPlayer, because the posted load uses sdkUrl!! and throws on null.
     */
    var sdkUrl: String? = null
    private var adTagUrl: String? = null
    /**
     * A null value means no limit: canUse compares against Int.MAX_VALUE instead.
     */
    var maxDailyErrorsCount: Int? = null
    /**
     * These are sent as extra request headers with the initial load of sdkUrl only.
     */
    val headers: HashMap<String, String> = hashMapOf<String, String>(
            "Access-Control-Allow-Origin" to "*",
            "Access-Control-Allow-Credentials" to "true",
            "Access-Control-Allow-Headers" to "origin, x-requested-with, content-type",
            "Access-Control-Allow-Methods" to "PUT, GET, POST, DELETE, OPTIONS"
    )

    /**
     * All WebView calls are posted through this single queue, so they run in the order they were
     * issued, for example stopAd before destroy in releaseAdPlayer.
     */
    val jsHandler = Handler()

    // Picks the event type from the "type" field and parses the matching payload.
    private val gson: Gson by lazy {
        GsonBuilder().registerTypeAdapter(ImaEvent::class.java,
                object : JsonDeserializer<ImaEvent> {
                    // Reads the "type" field and parses the matching payload. For example,
                    // {"type":"adEvent","event":{...}} parses the "event" object into ImaAdEvent.
                    // Any other type returns null. A missing "type" field throws, because asString
                    // is called on a null element.
                    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ImaEvent? {
                        // A plain Gson maps the inner payload onto the concrete subtype with
                        // default field mapping.
                        val gson = Gson()
                        when ((json as JsonObject)["type"].asString) {
                            "adEvent" -> return gson.fromJson(json["event"], ImaEvent.ImaAdEvent::class.java)
                            "adErrorEvent" -> return gson.fromJson(json["error"], ImaEvent.ImaAdErrorEvent::class.java)
                        }
                        return null
                    }
                })
                .create()
    }

    override fun initAdPlayer(gmfPlayerController: GmfPlayerController, adShowController: AdShowController) {
        Timber.d("initAdPlayer")
        this.gmfPlayerController = gmfPlayerController
        observer = AdPlayerObserverImpl(gmfPlayerController, adShowController)

        // The !! throws if the fragment has no context, for example when it is not attached.
        adUiContainer = FrameLayout(playerFragment.context!!)

        val webView = WebView(playerFragment.context!!)
        initWebView(webView)
        adView = webView

        // The page load is posted, so it runs after this method returns and the WebView is already
        // inside adUiContainer.
        jsHandler.post(object : Runnable {
            override fun run() {
                adView?.loadUrl(sdkUrl!!, headers)
            }
        })
        adUiContainer?.addView(adView)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun initWebView(webView: WebView) {
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.setBackgroundColor(Color.BLACK)
        webView.settings.javaScriptEnabled = true
        // Every load goes to the network and never uses the HTTP cache.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.setAppCacheEnabled(true)
        webView.settings.allowFileAccess = true
        webView.settings.allowContentAccess = true
        webView.settings.domStorageEnabled = true

        webView.settings.allowUniversalAccessFromFileURLs = false
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.mixedContentMode = 0

        // The ad page may need cookies from other domains, so third-party cookies are accepted for
        // this WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        webView.webChromeClient = object : WebChromeClient() {
            // Returning true marks the message as handled, so the WebView does not also print it
            // itself.
            override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                jsConsoleLog.invoke(cm)
                return true
            }
        }
        webView.webViewClient = object : WebViewClient() {
            // Every navigation the page starts is handed to an external app through ACTION_VIEW,
            // and returning true keeps the WebView on the ad page. If no app can open the URL,
            // nothing happens.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                try {
                    playerFragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                }
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Timber.d("On start loading page : $url")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Timber.d("On finish loading page : $url")
                inited = true
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // cancel() aborts any load that hits a certificate error instead of proceeding.
                handler.cancel()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                Timber.d("On received error when loading page : ${request?.url}")
                // Failed sub-resources are only logged. Only a failure of the page itself counts
                // as an error and clears inited.
                if (request?.isForMainFrame != true) return

                ErrorCounter.incrementError()

                inited = false
            }
        }
        // Receives IMA events as JSON from the page and handles them on the UI thread.
        webView.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun postMessage(event: String) {
                Timber.d("JS event $event")

                uiHandler.post(object : Runnable {
                    override fun run() {
                        handleImaEvent(event)
                    }
                })
            }
        }, "bridge")
    }

    /**
     * adTagUrl is kept even when the page is not ready, so later events still report the URL that
     * was last prepared.
     */
    override fun startAdPlayer(gmfPlayerController: GmfPlayerController, adShowController: AdShowController, adStartCallback: ((GlobalConfiguration.AdConfig.SDKType) -> Unit)?) {
        Timber.d("startAdPlayer")
        val adTagUrl = imaAdTagUrlParser.prepareAdTagUrl(playerFragment, adShowController)
        this.adTagUrl = adTagUrl
        if (inited) {
            jsHandler.post(object : Runnable {
                override fun run() {
                    // JSONObject.quote turns the URL into a quoted JavaScript string literal,
                    // escaping quotes and backslashes, so a"b becomes "a\"b".
                    adView?.evaluateJavascript("(requestAd(${JSONObject.quote(adTagUrl)}))", null)
                }
            })
        }
    }

    /**
     * The ad is paused before its container is removed. The WebView itself is kept for reuse.
     */
    override fun destroyAdPlayerUi() {
        Timber.d("destroyAdPlayerUi")
        pauseAdPlayer()
        adUiContainer?.let { playerFragment.uiContainer.removeView(it) }
    }

    /**
     * stopAd and the teardown go through the same jsHandler queue, so stopAd runs before destroy.
     * The observer is cleared at once, so any later page events are not forwarded.
     */
    override fun releaseAdPlayer() {
        Timber.d("releaseAdPlayer")
        stopAdPlayer()
        jsHandler.post(object : Runnable {
            override fun run() {
                adView?.apply {
                    this.clearHistory()
                    this.clearCache(true)
                    // The blank page replaces the ad content before the WebView is destroyed.
                    this.loadUrl("about:blank")
                    this.removeAllViews()
                    this.destroy()
                }
                adView = null
            }
        })
        observer = null
    }

    override fun pauseAdPlayer() {
        Timber.d("pauseAdPlayer")
        jsHandler.post(object : Runnable {
            override fun run() {
                // A javascript: URL runs the named page function in the current document instead
                // of navigating.
                adView?.loadUrl("javascript:(pauseAd())")
            }
        })
    }

    override fun resumeAdPlayer() {
        Timber.d("resumeAdPlayer")
        jsHandler.post(object : Runnable {
            override fun run() {
                adView?.loadUrl("javascript:(resumeAd())")
            }
        })
    }

    override fun stopAdPlayer() {
        Timber.d("stopAdPlayer")
        jsHandler.post(object : Runnable {
            override fun run() {
                adView?.loadUrl("javascript:(stopAd())")
            }
        })
    }

    /**
     * The deserializer returns null for unknown types, which matches no branch and is ignored.
     */
    fun handleImaEvent(event: String) {
        val eventObject = gson.fromJson(event, ImaEvent::class.java)
        Timber.d("converted JS event $eventObject")
        when (eventObject) {
            is ImaEvent.ImaAdEvent -> handleImaAdEvent(eventObject)
            is ImaEvent.ImaAdErrorEvent -> handleImaAdError(eventObject)
        }
    }

    /**
     * Event types not listed here are ignored.
     */
    fun handleImaAdEvent(event: ImaEvent.ImaAdEvent) {
        Timber.d("handleImaAdEvent : ${event.type}")
        when (event.type) {
            "loaded" -> {
                // startAd goes to the WebView queue, while onAdLoaded goes to uiContainer's queue.
                jsHandler.post(object : Runnable {
                    override fun run() {
                        adView?.loadUrl("javascript:(startAd())")
                    }
                })
                playerFragment.uiContainer.post(object : Runnable {
                    override fun run() {
                        // This has the same shape as the LOAD error request in handleImaAdError,
                        // but with true where that one passes false.
                        val adPlayerEvent = AdPlayerRequest(sdkType, adTagUrl, 1, true)
                        observer?.onAdLoaded(adPlayerEvent)
                    }
                })
            }
            "complete" -> {
                playerFragment.uiContainer.post(object : Runnable {
                    override fun run() {
                        // This undoes the impression step: it takes the ad off screen and brings
                        // the content player back.
                        playerFragment.uiContainer.removeView(adUiContainer)
                        gmfPlayerController.showContentPlayer()
                        observer?.onAdFinish(AdPlayerEvent(sdkType, adTagUrl))
                    }
                })
            }
            "skip" -> {
                playerFragment.uiContainer.post(object : Runnable {
                    override fun run() {
                        observer?.onAdSkipped(AdPlayerEvent(sdkType, adTagUrl))
                    }
                })
            }
            "click" -> {
                playerFragment.uiContainer.post(object : Runnable {
                    override fun run() {
                        observer?.onAdClicked(AdPlayerEvent(sdkType, adTagUrl))
                    }
                })
            }
            "pause" -> {
                playerFragment.uiContainer.post(object : Runnable {
                    override fun run() {
                        observer?.onAdPaused(AdPlayerEvent(sdkType, adTagUrl))
                    }
                })
            }
            "start" -> {
                playerFragment.uiContainer.post(object : Runnable {
                    override fun run() {
                        observer?.onAdStarted(AdPlayerEvent(sdkType, adTagUrl))
                    }
                })
            }
            "impression" -> {
                playerFragment.uiContainer.post(object : Runnable {
                    override fun run() {
                        // The impression is the point where the ad view is put on screen. Its
                        // layout params are set after adding it, so it fills uiContainer.
                        playerFragment.uiContainer.addView(adUiContainer)
                        adUiContainer?.layoutParams = Util.getLayoutParamsBasedOnParent(adUiContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        gmfPlayerController.hideContentPlayer()
                    }
                })
            }
            else -> {}
        }
    }

    fun handleImaAdError(error: ImaEvent.ImaAdErrorEvent) {
        Timber.d("handleImaAdError : ${error.message}")
        // LOAD errors are reported as a failed AdPlayerRequest. Any other type becomes an
        // AdPlayerError with the VAST code, the type and the message, which falls back to
        // "unknown".
        val adErrorEvent = if (ImaEvent.ImaAdErrorEvent.ImaAdErrorType.parse(error.type) == ImaEvent.ImaAdErrorEvent.ImaAdErrorType.LOAD)
            AdPlayerRequest(sdkType, adTagUrl, 1, false)
        else AdPlayerError(sdkType, adTagUrl, error.vastErrorCode.toString(), error.type, error.message
                ?: "unknown")
        // Every IMA error counts toward the daily limit, not just load failures.
        ErrorCounter.incrementError()
        observer?.onAdError(adErrorEvent)
    }

    override fun canUse(): Boolean {
        // For example, with a limit of 5 and 5 errors today this returns false, while with 4
        // errors it returns true. Below Lollipop it is always false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (maxDailyErrorsCount ?: Int.MAX_VALUE) > ErrorCounter.getErrorsPerToday()
        } else {
            false
        }
    }
}
