/*
 * Runs a payment page in a WebView. It POSTs form parameters to the URL from the intent, then
 * checks each finished page URL for an authResult query parameter. A cancelled result finishes
 * with RESULT_CANCELED. Any other result hides the page and shows a translated prefix plus the raw
 * result, with an OK button that closes the screen. The prefix comes from TranslationManager or,
 * when missing, from an ActionGetTranslationService call. A connectivity receiver, registered in
 * onCreate and unregistered in onDestroy, finishes the activity whenever no connected network
 * remains.
 */
package com.obbelio.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.RequestResult;
import com.obbelio.android.servercommunication.ActionGetTranslationService;
import com.obbelio.android.servercommunication.BaseService;
import com.obbelio.androidapp.R;

import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class WebPayActivity extends Activity implements BaseService.ServiceListener {
	
	/**
	 * Both result values are compared with authResult case-insensitively.
	 */
	private static final String ResultCanceled = "CANCELLED";
	private static final String ResultAuthorised = "AUTHORISED"; 
	
	public static final String PAYMENT_RESULT_TEXT_KEY = "PAYMENT_RESULT";
	
	public static final String POST_URL_KEY = "pu_key";
	public static final String POST_PARAMS_KEY = "pp_key";
	
	private WebView webView;
	private TextView lStatus;
	private Button btnOk;
	
	/**
	 * Default label prefix, replaced once a translation is available.
	 */
	private String resultText = "result: ";
	
	private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager conMgr = (ConnectivityManager)  getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			// A null active network or any state other than CONNECTED ends the payment screen.
			if (activeNetwork == null || activeNetwork.getState() != NetworkInfo.State.CONNECTED) {
				finish();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Even when the URL is missing the receiver is registered before finish(), because
		// onDestroy always unregisters it and unregisterReceiver throws for a receiver that was
		// never registered.
		if(getIntent() == null || getIntent().getExtras() == null || 
						getIntent().getExtras().getString(POST_URL_KEY) == null) {
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkStateReceiver, filter);
			finish();
		}
		else {
			// Window features must be requested before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.dlg_web_pay);
			lStatus = (TextView) findViewById(R.id.lStatus);
			btnOk = (Button) findViewById(R.id.btnOK);
            btnOk.setText(TranslationManager.getInstance().getTranslationForKey("txt_ok"));
			btnOk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			webView = (WebView) findViewById(R.id.webView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					// Every finished page is inspected; pages without authResult are ignored, so
					// intermediate pages do not end the flow.
					String result = Uri.parse(url).getQueryParameter("authResult");
				    if(result != null) {
				       handleResult(result);
				    }
				}
			});

			String postUrl = getIntent().getExtras().getString(POST_URL_KEY);
			@SuppressWarnings("unchecked")
			HashMap<String, String> postParams = (HashMap<String, String>) getIntent().getExtras().getSerializable(POST_PARAMS_KEY);
			loadPage(postUrl, postParams);
			getResultTextTranslation();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkStateReceiver, filter);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkStateReceiver);
	}

	/**
	 * Joins entries as key=value pairs separated by "&", in HashMap iteration order, with keys and
	 * values concatenated as given. For example, {a=1, b=2} may yield "a=1&b=2". An empty map
	 * leaves params null. The string is sent as UTF-8 bytes in the POST body.
	 */
	private void loadPage(String postUrl, HashMap<String, String> postParams) {
		String params = null;
		for(String key : postParams.keySet()) {
			if(params == null) {
				params = key+"="+postParams.get(key);
			} else {
				params = params + "&"+key+"="+postParams.get(key);
			}
		}
		byte[] post = EncodingUtils.getBytes(params, "UTF-8");
		webView.postUrl(postUrl, post);
	}
	
	/**
	 * CANCELLED finishes immediately with RESULT_CANCELED. Only AUTHORISED sets RESULT_OK; any
	 * other value keeps the activity's default result, RESULT_CANCELED, while still showing the
	 * result text.
	 */
	private void handleResult(String result) {
		if(result.equalsIgnoreCase(ResultCanceled)) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			if(result.equalsIgnoreCase(ResultAuthorised)) {
				setResult(RESULT_OK);
			}
			webView.setVisibility(View.GONE);
			findViewById(R.id.resultContainer).setVisibility(View.VISIBLE);
			// For example, the default prefix with AUTHORISED gives "result:  AUTHORISED", with
			// two spaces because the prefix already ends in one.
			lStatus.setText(resultText+" "+result);
		}
	}
	
	private void getResultTextTranslation() {
		String text = TranslationManager.getInstance().getTranslationForKey(PAYMENT_RESULT_TEXT_KEY);
		// A returned value equal to the key itself is treated as a missing translation, which
		// triggers a server fetch.
		if(PAYMENT_RESULT_TEXT_KEY.equalsIgnoreCase(text)) {
			ActionGetTranslationService service = new ActionGetTranslationService(PAYMENT_RESULT_TEXT_KEY);
			service.setListener(this);
			service.callService();
		} else {
			resultText = text;
		}
	}

	@Override
	public void onServiceFinished(RequestResult result, BaseService service) {
		// A successful fetch replaces the prefix and caches it; a label already shown is not
		// updated.
		if(result.isOk()) {
			resultText = result.getMessage();
			TranslationManager.getInstance().addTranslation(PAYMENT_RESULT_TEXT_KEY, resultText);
		}
	}
}
