/*
 * Shows a single blog post full screen, taking a serialized PostItem from the launching intent.
 * The title is parsed as HTML, and the post body is rendered in a WebView with a style header
 * placed in front of it. The header image and the author's avatar are loaded with Glide, and the
 * author's name and date are filled in. Links tapped inside the post open in external apps. Each
 * time the screen resumes, it turns the local cast player off and sends a screen-open tracking
 * event through the injected castManager and tracker.
 */
package com.obbelio.androidapp.ui.blogs.ui

import android.view.View
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.Html
import android.text.TextUtils
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.obbelio.android.common.di.InjectionCompatActivity
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ccast.manager.CastVideoManager
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent
import com.obbelio.androidapp.ui.blogs.data.BlogsInteractor
import com.obbelio.androidapp.ui.common.ActivityUtils
import jp.wasabeef.glide.transformations.CropCircleTransformation
import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout
import javax.inject.Inject

class BlogDetailsActivity : InjectionCompatActivity(), ScreenOpenEvent.ScreenOpenEventClient {
    companion object {
        /**
         * Intent extra key under which the caller must put a serializable
         * BlogsInteractor.PostItem; onCreate reads the post back with this key.
         */
        val POST_ITEM_PARAM = "post_item_param"
    }

    @Inject lateinit var castManager: CastVideoManager
    @Inject lateinit var tracker: Tracker

    /**
     * Placed in front of every post's HTML so inline images keep their aspect ratio and never grow
     * wider than the WebView, and so the page is decoded as UTF-8.
     */
    val imageStyle = "<style>img{display: inline; height: auto; max-width: 100%;}</style>" +
            "<meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\" />"

    private var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_blog_details)
        ActivityUtils.lockOrientationIfNeeded(this)

        webView = findViewById<View>(R.id.postWebView) as WebView
        collapsingToolbarLayout = findViewById<View>(R.id.toolbar_layout) as CollapsingToolbarLayout

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // The cast fails if the extra is missing or has another type, so any intent that opens
        // this screen must carry a PostItem.
        val item = intent.getSerializableExtra(POST_ITEM_PARAM) as BlogsInteractor.PostItem

        // The title can contain HTML entities or markup, so it is parsed instead of being shown as
        // raw text.
        title = Html.fromHtml(item.title)
        // With a null base URL, relative links in the content are not resolved against any site;
        // the style comes first so it applies to the whole body that follows.
        webView.loadDataWithBaseURL(null, "$imageStyle${item.content}", "text/html", "UTF-8", null)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.loadsImagesAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks HTTP subresources inside the page; the setting only exists from Lollipop on,
            // so older devices skip it.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Refuse to load content over a connection with an invalid certificate
                handler?.cancel()
            }
            // Every navigation is handed to an external app through ACTION_VIEW, and returning
            // true keeps the WebView on the post; if no app can handle the URL, the exception is
            // caught and the tap does nothing.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                }
                return true
            }
        }

        Glide.with(this).load(item.imageUrl)
                .into(findViewById<View>(R.id.header) as ImageView)

        // The avatar is requested only when a URL exists; otherwise the ImageView keeps whatever
        // the layout gives it.
        if (!TextUtils.isEmpty(item.authorAvatarUrl)) {
            Glide.with(this).load(item.authorAvatarUrl)
                    .skipMemoryCache(true)
                    .bitmapTransform(CropCircleTransformation(this))
                    .into(findViewById<View>(R.id.card_view_post_author__avatar_iv) as ImageView)
        }

        (findViewById<View>(R.id.card_view_post_author__name_tv) as TextView).text = item.authorName
        (findViewById<View>(R.id.card_view_post_author__date_tv) as TextView).text = blogTime(item.date)
    }

    /**
     * Copies the parent's module list and appends this screen's module in the anonymous subclass's
     * init block, so this screen's dependencies are available for injection.
     */
    override fun getModules(): MutableList<Any>? = object : ArrayList<Any>(super.getModules()) {
        init {
            add(BlogDetailsUiModule())
        }
    }

    override fun getScreenName() = "BlogItem"

    /**
     * The parent screen name comes from the launching intent; when the extra is absent, it falls
     * back to "DeepLink".
     */
    override fun prepareScreenOpenEvent() =
            ScreenOpenEvent("blog_item",
                    screenName,
                    intent.getStringExtra("extra_parent_screen_name") ?: "DeepLink")

    /**
     * Runs on every return to the screen, so the open event is tracked each time the screen
     * becomes visible, not only on first creation.
     */
    override fun onResume() {
        super.onResume()
        castManager.setLocalPlayerActive(false)
        tracker.track(prepareScreenOpenEvent())
    }
}
