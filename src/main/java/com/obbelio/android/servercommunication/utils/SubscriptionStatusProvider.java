/*
 * Queries the GetSubscriptionStatus endpoint for one item, sending the session credentials,
 * country and language, and passes the parsed movie and subscription flags to the delegate.
 * callService starts a WebServiceCaller in parallel mode, which calls back
 * serviceDidFinishWithDocument with the XML response. The delegate is called only when the
 * response status is OK. Parse exceptions outside the flag reading, non-OK statuses and caller
 * errors produce no callback, so a waiting delegate hears nothing in those cases.
 */
package com.obbelio.android.servercommunication.utils;

import com.obbelio.android.Configuration;
import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.RequestResult;
import com.obbelio.android.servercommunication.parsers.Utils;

import org.w3c.dom.Document;

public class SubscriptionStatusProvider implements WebServiceCaller.WebServiceCallerDelegate
{
    public interface SubscriptionStatusProviderDelegate
    {
        void subscriptionStatusLoaded(SubscriptionStatusProvider subscriptionStatusProvider);
    }

    private String movieId;
    private WebServiceCaller serviceCaller;
    private RequestResult requestStatus;
    private boolean subscriptionStatus;
    private boolean movieStatus;
    private SubscriptionStatusProviderDelegate delegate;

    public RequestResult getRequestStatus()
    {
        return requestStatus;
    }

    public boolean getSubscriptionStatus()
    {
        return subscriptionStatus;
    }

    public boolean getMovieStatus()
    {
        return movieStatus;
    }

    public SubscriptionStatusProvider(String movieId)
    {
        super();
        this.movieId = movieId;
    }

    public void setDelegate(SubscriptionStatusProviderDelegate delegate)
    {
        this.delegate = delegate;
    }

    public void callService()
    {
        String serviceURL = Configuration.getBackendConfig().serverUrl;
        // Base parameters are skipped, so the format, country and language are added explicitly.
        // String.valueOf turns a null session value into the text "null" instead of passing null
        // to the encoder.
        Paramerters params = new Paramerters(false)
                .setUserData(String.valueOf(Session.getInstance().getUserAccount()),
                        String.valueOf(Session.getInstance().getPassword()))
                .addParameter("sItemId", String.valueOf(movieId))
                .addParameter("sFormat", "xml")
                .addParameter("sCountryCode", String.valueOf(Session.getInstance().getCountry()))
                .addParameter("sLanguage", String.valueOf(Session.getInstance().getLanguage()));
        serviceCaller = new WebServiceCaller(serviceURL + "/GetSubscriptionStatus",
                params.toString());
        serviceCaller.setDelegate(this);
        serviceCaller.executeInParallel();
    }
    
    /**
     * Any exception from parsing is swallowed, and the delegate is then never called.
     */
    public void serviceDidFinishWithDocument(Document doc)
    {
        try
        {
            parseDocument(doc);
        }
        catch (Exception e)
        {
        }
    }

    private void parseDocument(Document doc)
    {
        requestStatus = new RequestResult();
        requestStatus.setStatus(Utils.GetNodeValue(doc, "status"));
        requestStatus.setMessage(Utils.GetNodeValue(doc, "message"));
        if(requestStatus.isOk())
        {
            try
            {
                // movieStatus comes from index 0 of the "i" elements and subscriptionStatus from
                // index 1 of the "s" elements. If reading fails, both keep their earlier values
                // (false initially) and the delegate is still notified.
                movieStatus = Utils.toBoolean(Utils.GetNodeText(doc.getElementsByTagName("i"),0,"s"));
                subscriptionStatus = Utils.toBoolean(Utils.GetNodeText(doc.getElementsByTagName("s"),1,"s"));
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            if (delegate != null)
                delegate.subscriptionStatusLoaded(SubscriptionStatusProvider.this);
        }
    }
    
    /**
     * Caller errors are ignored; no delegate callback follows.
     */
    public void onWebServiceCallerError()
    {
    }
}
