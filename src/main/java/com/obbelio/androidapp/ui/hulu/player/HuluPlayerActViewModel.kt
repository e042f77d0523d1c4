/*
 * Drives a player screen that loads an episode by id and shows it in a WebView whose URL combines
 * the episode id with a language code. onLoad subscribes to the interactor, and when the stream
 * completes, the last emitted episode fills the title, the language list, the selected index and
 * the WebView URL. The view then gets onFinishLoad or onError. languages and selectedLanguageIdx
 * are shared by onLoad, the settings dialog and onChangeLanguage, which Otto calls with a
 * HuluPlayerLanguageSelected event. Each callback that touches the view first checks isLive, since
 * results arrive asynchronously.
 */
package com.obbelio.androidapp.ui.hulu.player

import android.graphics.Color
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.squareup.otto.Subscribe
import com.obbelio.android.common.utils.LanguageCodeHelper
import com.obbelio.android.data.api.model.HuluEpisode
import com.obbelio.android.data.interactors.HuluEpisodeByIdInteractor
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.HuluPlayerLanguageSelected
import com.obbelio.androidapp.ui.binding.BindingView
import com.obbelio.androidapp.ui.binding.BindingViewModel
import com.obbelio.androidapp.ui.binding.observable.StringObservable
import com.obbelio.androidapp.ui.binding.observable.WebViewObservable
import com.obbelio.androidapp.ui.common.dlg.HuluPlayerSettingsDialog

import rx.Observer

import timber.log.Timber

class HuluPlayerActViewModel(private val view: BindingView?, private val huluEpisodeByIdInteractor: HuluEpisodeByIdInteractor) : BindingViewModel() {
    var episode: HuluEpisode? = null
    val title: StringObservable
    val selectedLanguage: StringObservable
    /**
     * Language codes of the loaded episode's videos; selectedLanguageIdx points into this list and
     * goes into both the dialog and the URL.
     */
    private var languages: ArrayList<String> = ArrayList(emptyList())
    private var selectedLanguageIdx = 0

    val webViewObservable: WebViewObservable

    init {
        title = StringObservable()
        selectedLanguage = StringObservable()
        webViewObservable = WebViewObservable(Color.BLACK, HuluWebViewClient())

    }

    fun onLoad(episodeId: String?) {
        unSubscribe()

        if (isLive()) {
            view?.onStartLoad()
            // An empty id, or the id of the episode already held, is reported as an error rather
            // than reloaded; e.g. with episode 42 held, onLoad("42") calls onStartLoad and then
            // onError("").
            if (episodeId.isNullOrEmpty() || episode?.id == episodeId) {
                if (isLive()) {
                    view?.onError("")
                }
            } else {
                addSubscription(
                    huluEpisodeByIdInteractor.interact(episodeId,
                        object : Observer<HuluEpisode> {
                            // Only stores the item; all UI work waits for onCompleted, which uses
                            // whatever was stored last.
                            override fun onNext(t: HuluEpisode?) {
                                episode = t
                            }

                            override fun onCompleted() {
                                if (isLive()) {
                                    episode?.let {
                                        title.set(it.title)
                                        // Keeps videos with a non-empty language, e.g. languages
                                        // en, null, "" and de give [en, de], and the URL uses en
                                        // at index 0; an empty result leaves languages as it was.
                                        it.videos?.filter { it.language.isNullOrEmpty() == false }?.map { it.language!! }
                                            ?.let {
                                                if (it.isNotEmpty()) {
                                                    languages = ArrayList(it)
                                                    selectedLanguageIdx = 0
                                                    selectedLanguage.set(
                                                        LanguageCodeHelper.getLanguageNameByCode(
                                                            view?.getActivity(),
                                                            languages[selectedLanguageIdx]
                                                        )
                                                    )
                                                    // With a single language there is nothing to choose,
                                                    // so the language text view is disabled.
                                                    if (languages.size == 1) {
                                                        view?.getActivity()?.findViewById<View>(R.id.act_hulu_player__language_value_tv)?.isEnabled =
                                                            false
                                                    }
                                                }
                                            }

                                        if (languages.isEmpty()) {
                                            view?.onError("")
                                            // Non-local return from onCompleted through the inline
                                            // let, so onFinishLoad is skipped.
                                            return
                                        }
                                        // The pattern's first %s takes the episode id, the second
                                        // the language code.
                                        webViewObservable.webViewUrl =
                                            HULU_VIDEO_URL_PATTERN.format(it.id, languages[selectedLanguageIdx])

                                        view?.onFinishLoad()
                                    } ?: let { view?.onError("") }
                                }
                            }

                            override fun onError(e: Throwable?) {
                                if (isLive()) {
                                    view?.onError("")
                                }
                            }

                        }))

            }
        }
    }

    fun showLanguageSettings() {
        if (isLive()) {
            // The dialog opens only with two or more languages, and system UI is hidden first when
            // the activity is a HuluPlayerAct.
            if (languages.size > 1) {
                (view?.getActivity() as? HuluPlayerAct)?.hideSystemUi()
                HuluPlayerSettingsDialog.showDialog(
                    view?.getActivity()?.supportFragmentManager,
                    languages,
                    selectedLanguageIdx
                )
            }
        }
    }

    /**
     * event.idx must be a valid index into languages, and episode must already be loaded for the
     * URL below.
     */
    @Subscribe
    fun onChangeLanguage(event: HuluPlayerLanguageSelected) {
        if (isLive()) {
            // Compares display names, not indexes, so picking the language already shown does
            // nothing; the URL is set before the index and label change.
            if (!(selectedLanguage.get() as String).contentEquals(
                    LanguageCodeHelper.getLanguageNameByCode(
                        view?.getActivity(),
                        languages[event.idx]
                    )
                )
            ) {
                webViewObservable.webViewUrl = HULU_VIDEO_URL_PATTERN.format(episode!!.id, languages[event.idx])
                selectedLanguageIdx = event.idx
                selectedLanguage.set(LanguageCodeHelper.getLanguageNameByCode(view?.getActivity(), languages[selectedLanguageIdx]))
            }
        }
    }

    /**
     * True only when a view and its activity exist and the activity is not finishing.
     */
    private fun isLive(): Boolean {
        return !(view == null || view.getActivity() == null || view.getActivity()!!.isFinishing)
    }

    private inner class HuluWebViewClient : WebViewClient() {
        /**
         * Loads every navigation in this same WebView and returns true to mark it handled.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            view?.loadUrl(request?.url?.toString()!!)
            return true
        }

        override fun onReceivedError(webView: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(webView, request, error)
            // WebResourceError.getDescription exists only from API 23 (M), so older versions log
            // toString instead.
            val errorDesc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) error?.description.toString() else error?.toString().orEmpty()
            Timber.e("onReceivedError: " + errorDesc)
            // Sub-resource failures are only logged; only a main-frame failure reports an error to
            // the view.
            if (request?.isForMainFrame != true) return
            this@HuluPlayerActViewModel.view?.onError("")
        }

        override fun onReceivedHttpError(webView: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(webView, request, errorResponse)

            // On M and later the reason phrase is logged, otherwise the response's toString.
            val errorDesc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) errorResponse?.reasonPhrase.orEmpty() else errorResponse?.toString().orEmpty()
            Timber.e("onReceivedHttpError: " + errorDesc)
            if (request?.isForMainFrame != true) return
            this@HuluPlayerActViewModel.view?.onError("")
        }

    }
    companion object {
        private var URL_PREFIX = "http://"
        private var URL_SUFFIX = ".videoportal.example/partner/hulu/%s/?lang=%s"
        @JvmField
        val HULU_VIDEO_URL_PATTERN = URL_PREFIX + "www" + URL_SUFFIX
    }
}
