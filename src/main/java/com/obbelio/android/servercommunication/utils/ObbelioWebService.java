/*
 * Base class for one XML web request whose outcome goes to a listener typed by the concrete
 * subclass S. A subclass's callService is expected to call launchCaller, which starts a
 * WebServiceCaller with this object as its delegate. When a document arrives, its status and
 * message elements fill a RequestResult. An ok status hands the document to parseDocument; any
 * other status goes to onServiceFailed. This class itself only reports failures, and cancelService
 * detaches the listener so that late callbacks are dropped.
 */
package com.obbelio.android.servercommunication.utils;

import com.obbelio.android.dataObjects.RequestResult;
import com.obbelio.android.servercommunication.parsers.Utils;

import java.net.URLEncoder;

import org.w3c.dom.Document;

/**
 * Listener calls go through a raw cast because this is not statically of type S.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ObbelioWebService<S extends ObbelioWebService<?>> implements WebServiceCaller.WebServiceCallerDelegate {
    // Error codes for onServiceFailed: NetworkError when no document arrived, ParserError for a
    // non-ok status or an exception while reading or parsing.
    public static final int NetworkError = 0;
    public static final int ParserError = 1;

    private WebServiceCaller serviceCaller;
    protected ObbelioWebServiceListener<S> listener;
    private RequestResult requestStatus;

    public abstract void callService();

    protected abstract void parseDocument(Document doc) throws Exception;

    public void setListener(ObbelioWebServiceListener<S> serviceListener) {
        this.listener = serviceListener;
    }

    public void cancelService() {
        if (serviceCaller != null) {
            serviceCaller.cancel();
        }
        this.listener = null;
    }

    protected void launchCaller(String url, String requestParams) {
        // Each launch replaces the stored caller, so cancelService reaches only the most recent
        // one.
        serviceCaller = new WebServiceCaller(url, requestParams);
        serviceCaller.setDelegate(this);
        serviceCaller.executeInParallel();
    }


// WebServiceCaller.WebServiceCallerDelegate
    @Override
    public void serviceDidFinishWithDocument(Document doc) {
        if (this.listener != null) {
            try {
                // A fresh RequestResult is built per response, so requestStatus always reflects
                // the latest document.
                requestStatus = new RequestResult();
                requestStatus.setStatus(Utils.GetNodeValue(doc, "status"));
                requestStatus.setMessage(Utils.GetNodeValue(doc, "message"));

                if (requestStatus.isOk()) {
                    parseDocument(doc);
                } else {
                    if (listener != null) {
                        ((ObbelioWebServiceListener) listener).onServiceFailed(this, ParserError, requestStatus.getMessage());
                    }
                }
            } catch (Exception e) {
                // Exceptions from reading the status nodes or from the subclass's parseDocument
                // arrive here and are reported as ParserError with the exception's message.
                if (listener != null) {
                    ((ObbelioWebServiceListener) listener).onServiceFailed(this, ParserError, e.getMessage());
                }
            }
        }
    }

    @Override
    public void onWebServiceCallerError() {
        if (this.listener != null) {
            ((ObbelioWebServiceListener) listener).onServiceFailed(this, NetworkError, "Server communication error");
        }
    }
// ~WebServiceCaller.WebServiceCallerDelegate


    public static String encode(String s) {
        // Returns an empty string when encoding throws anything; for example "a b&c" encodes to
        // "a+b%26c".
        String result = "";
        try {
            result = URLEncoder.encode(s, "UTF-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
