/*
 * Shows one web page inside the app. onCreate takes the URL and a translation key for the
 * action-bar title from the launching intent, then loads the page with JavaScript enabled. A
 * receiver for the TranslationsChanged broadcast looks the title up again, so the title follows a
 * language switch; it is registered in onCreate and removed in onDestroy. Back steps through the
 * page history before leaving the screen.
 */
package com.obbelio.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbelio.android.Broadcast;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.androidapp.R;

public class WebViewActivity extends AppCompatActivity {

    /**
     * The title extra holds a translation key, not display text; it is resolved through
     * TranslationManager each time the title is set.
     */
    public static final String EXTRA_TITLE_KEY = "title";
    public static final String EXTRA_URL = "url";
    public static final String GTM_SCREEN_NAME = "GTM_SCREEN_NAME";

    private WebView webView;
    /**
     * Repeats the title setup from onCreate, so a new language replaces the title without
     * recreating the screen.
     */
    private BroadcastReceiver trasnlationsChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadTranslations();
        }

        private void loadTranslations() {
            ActionBar bar = getSupportActionBar();
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle(TranslationManager.getInstance().getTranslationForKey(getIntent().getStringExtra(EXTRA_TITLE_KEY)));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated layout
        // picks it up.
        setTheme(ActivityUtils.getActivityTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_view);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(TranslationManager.getInstance().getTranslationForKey(getIntent().getStringExtra(EXTRA_TITLE_KEY)));
        ActivityUtils.lockOrientationIfNeeded(this);

        webView = (WebView) findViewById(R.id.webView);

        // Tapped links load in this same WebView, so navigation stays on this screen and builds
        // the history that onBackPressed walks.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));

        Broadcast.register(trasnlationsChangedReceiver, "TranslationsChanged");
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the page has no earlier history entry.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so the broadcast stops reaching this activity
        // once it is destroyed.
        Broadcast.unregister(trasnlationsChangedReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            // Up finishes the activity directly and skips any page history.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onStart(){
        super.onStart();
        TagManagerUtils.openScreen(getIntent().getStringExtra(GTM_SCREEN_NAME));
    }
}
