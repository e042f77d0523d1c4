/*
 * Runs an HTTP GET on a background AsyncTask and parses the response body into a DOM Document.
 * executeInParallel posts creation of a Worker to the UI thread through MyApplication and runs it
 * via AsyncTaskUtils. The Worker's doInBackground fetches and parses the response, and
 * onPostExecute hands the result to the delegate: a Document on success, or
 * onWebServiceCallerError when it is null. Loading the class also installs a process-wide default
 * Authenticator.
 */
package com.obbelio.android.servercommunication.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.obbelio.android.AsyncTaskUtils;
import com.obbelio.android.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class WebServiceCaller {
    private String urlString;
    private String params;

    private WebServiceCallerDelegate delegate;
    private Worker worker;
    private static final String TAG = "WebServiceLog";


    public interface WebServiceCallerDelegate {
        void serviceDidFinishWithDocument(Document doc);

        void onWebServiceCallerError();
    }

    public void setDelegate(WebServiceCallerDelegate delegate) {
        this.delegate = delegate;
    }

    public WebServiceCaller(String urlString, String params) {
        this.params = params;
        this.urlString = urlString;
    }

    private class Worker extends AsyncTask<Void, Void, Document> {
        @Override
        protected Document doInBackground(Void... params) {
            Document doc = null;

            InputStream inputStream = null;
            URLConnection connection = null;
            try {
                // Params are appended verbatim after "?", so they must already be URL-encoded; for
                // example base "host/svc" with params "a=1" becomes "host/svc?a=1", and null
                // params adds nothing.
                URL url = new URL(urlString + (WebServiceCaller.this.params != null ? "?" + WebServiceCaller.this.params : ""));
                connection = url.openConnection();
                // A URL that does not open an HttpURLConnection makes this cast throw; the catch
                // below then returns null, which becomes an error callback.
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                // This call sends the request. A non-200 code is only logged, but for codes of 400
                // and above getInputStream throws and the catch path runs.
                int responseCode = httpConnection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    Log.i(TAG, "CODE " + httpConnection.getResponseCode() + "!= 200 for " + urlString);
                }

                inputStream = connection.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
                // Returns null, so onPostExecute reports onWebServiceCallerError.
                return doc;
            }

            // Without a delegate the body is not parsed and null is returned.
            if (delegate != null) {
                try {
                    // A parse failure leaves doc null, which the delegate sees as an error.
                    doc = WebServiceCaller.ReadXml(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ((HttpURLConnection) connection).disconnect();
            return doc;
        }

        @Override
        protected void onPostExecute(Document doc) {
            // AsyncTask skips onPostExecute after cancel(), so a cancelled request produces no
            // callback.
            if (delegate != null) {
                if (doc != null) {
                    delegate.serviceDidFinishWithDocument(doc);
                } else {
                    delegate.onWebServiceCallerError();
                }
            }
        }
    }

    /**
     * Keeps comment nodes and is namespace-aware. External general and parameter entities are
     * turned off where the parser supports these features; otherwise the
     * ParserConfigurationException is ignored and defaults apply.
     */
    public static Document ReadXml(InputStream is) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setIgnoringElementContentWhitespace(true);
        dbf.setValidating(false);
        dbf.setNamespaceAware(true);
        dbf.setIgnoringComments(false);
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }

        DocumentBuilder db = dbf.newDocumentBuilder();

        return db.parse(is);
    }

    public void executeInParallel() {
        // With no application instance nothing is scheduled and the delegate is never called.
        MyApplication app = MyApplication.getInstance();
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                public void run() {
                    // The worker field is set only when the posted runnable runs; until then
                    // cancel() finds it null and does nothing.
                    worker = new Worker();
                    AsyncTaskUtils.executeInParallel(worker);
                }
            });
        }
    }

    public void cancel() {
        if (worker != null) {
            // Passing true interrupts the background thread if it is running, and clearing the
            // field makes a second cancel a no-op.
            worker.cancel(true);
            worker = null;
        }
    }

    static {
        // Runs once at class load and replaces the JVM-wide default Authenticator, so any
        // URLConnection in the process that is asked for credentials gets this fixed pair.
        Authenticator.setDefault(
                new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER".toCharArray());
                    }
                });
    }
}
