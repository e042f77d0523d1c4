/*
 * Loads a URL passed in the fragment arguments into a WebView with JavaScript and built-in zoom
 * turned on, and on each resume sets the activity toolbar title from a second argument.
 * newInstance writes both strings into the arguments, onCreate reads them into fields, and
 * onCreateView and onResume use them. The web view is set up only when a URL was given; otherwise
 * the layout is returned with nothing loaded.
 */
package com.obbelio.androidapp.ui.info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.obbelio.androidapp.R;

import timber.log.Timber;

/**
 * Fragment with embedded web view for showing a given web page.
 */
public class InfoWebViewFragment extends Fragment {

    /**
     * Both keys are prefixed with the class name so they stay distinct inside the Bundle.
     */
    private static final String URL_ARG = InfoWebViewFragment.class.getName() + ".URL_ARG";
    private static final String ACTIVITY_TITLE_ARG = InfoWebViewFragment.class.getName() + ".ACTIVITY_TITLE_ARG";

    private String mUrl;
    private String mTitle;

    public static InfoWebViewFragment newInstance(String url, String title) {
        InfoWebViewFragment instance = new InfoWebViewFragment();

        Bundle arguments = new Bundle();
        arguments.putString(URL_ARG, url);
        arguments.putString(ACTIVITY_TITLE_ARG, title);
        instance.setArguments(arguments);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if(arguments != null){
            mUrl = arguments.getString(URL_ARG);
            mTitle = arguments.getString(ACTIVITY_TITLE_ARG);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_info_web_view, container, false);

        if(mUrl != null) {
            Timber.i("Loading URL: " + mUrl);

            WebView webView = ButterKnife.findById(rootView, R.id.frg_settings_web_view__web_view);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            // A client has to be set here, because a WebView without one hands followed links to
            // an external app instead of loading them.
            webView.setWebViewClient(new InnerWevViewClient());
            webView.getSettings().setBuiltInZoomControls(true);
            webView.loadUrl(mUrl);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = ButterKnife.findById(getActivity(), R.id.act_root__toolbar);
        // An empty or missing title leaves the toolbar's current title in place.
        if(toolbar != null && !TextUtils.isEmpty(mTitle)) {
            toolbar.setTitle(mTitle);
        }
    }

    /**
     * Keeps navigation to loaded pages inside the parent WebView.
     */
    private final class InnerWevViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false tells the WebView to load the URL itself instead of treating it as
            // already handled.
            return false;
        }
    }
}
