/*
 * An AsyncTask that POSTs a map of parameters as a form-urlencoded body with Apache HttpClient and
 * parses the response as an XML Document. doInBackground records the first exception in the error
 * field and returns the parsed document or null. onPostExecute then gives the stored error to the
 * error listener and the document to the delegate. Each instance creates and shuts down its own
 * HttpClient. Because it is an AsyncTask, an instance can run only once.
 */
package com.obbelio.android.servercommunication.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class WebServicePostCaller extends AsyncTask<Void, Void, Document> {
    private String urlString;
    private HashMap<String, String> params;
    private WebServiceCallerDelegate delegate;
    private OnWebServiceCallerErrorListener errorListener;
    /**
     * Holds the first exception seen during the request; a later parse exception does not
     * overwrite it.
     */
    private Exception error;

    public interface WebServiceCallerDelegate {
        void serviceDidFinishWithDocument(Document doc);
    }

    public interface OnWebServiceCallerErrorListener {
        void onWebServiceCallerError(Exception e);
    }

    public void setDelegate(WebServiceCallerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnErrorListener(OnWebServiceCallerErrorListener listener) {
        this.errorListener = listener;
    }

    public WebServicePostCaller(String urlString, HashMap<String, String> params) {
        this.urlString = urlString;
        this.params = params;
    }

    @Override
    protected Document doInBackground(Void... arg0) {
        InputStream is = null;
        Document doc = null;
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(urlString);
        Log.i("*** urlString", urlString);
        try {
            // arg0.length only sets the initial capacity, which is usually zero; the list grows as
            // pairs are added.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(arg0.length);
            // Every map entry becomes one form field, in HashMap iteration order, which has no
            // guaranteed sequence.
            for (String key : params.keySet()){
                nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
            }
            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded");
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            Log.i("*** nameValuePairs", "" + nameValuePairs);
            // The body stream is taken whatever the status code, so an error page is still handed
            // to the XML parser.
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Log.i("*** StatusCode", "200");
            }
            else{
                Log.i("*** StatusCode", "" + response.getStatusLine().getStatusCode());
            }
        } catch (ClientProtocolException e) {
            Log.i("*** E doInBackground", "ClientProtocolException");
            // After a transport failure is stays null; the parse attempt below then fails, but
            // error keeps this first cause.
            error = e;
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("*** E doInBackground", "IOException");
            error = e;
            e.printStackTrace();
        }

        // Without a delegate nothing is parsed. Resources are released, and an error recorded
        // above still reaches the error listener.
        if ( delegate == null ) {
            closeQuietly(is, httpclient);
            return null;
        }

        try {
            doc = ReadXml(is);
        } catch (Exception e) {
            // Only the first exception is kept, so the listener sees the network cause rather than
            // the parse failure that follows it.
            if (error == null) {
                error = e;
            }
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the stream and this request's connection
            // manager are always released.
            closeQuietly(is, httpclient);
        }
        return doc;
    }

    private void closeQuietly(InputStream is, HttpClient httpclient) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Shutting down the manager releases this client's connections; the client is not used
        // again afterwards.
        httpclient.getConnectionManager().shutdown();
    }

    @Override
    protected void onPostExecute(Document doc) {
        // Errors go to the error listener if one is set, and the delegate can still receive a null Document.
        if ( error != null && errorListener != null ) {
            // Runs before the delegate callback, so on failure the listener is notified first.
            errorListener.onWebServiceCallerError(error);
        }
        if ( delegate != null ) {
            delegate.serviceDidFinishWithDocument(doc);
        }
    }

    /**
     * Uses the same factory settings as WebServiceCaller.ReadXml, but catches and logs parse
     * exceptions here instead of throwing them to the caller.
     */
    private Document ReadXml(InputStream is) throws ParserConfigurationException, SAXException, IOException {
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

        Document doc = null;
        try {
            doc = db.parse(is);
        }
        catch (Exception e) {
            Log.i("*** Ex ReadXml", "");
        }
        Log.i("*** doc", doc.toString());
        return doc;
    }
}
