/*
 * Adds a movie to, or removes it from, the user's favourites through the backend's UserAction
 * endpoint. execute builds the request and runs it in parallel with this object as the
 * WebServiceCaller delegate. The reply or error then comes back through
 * serviceDidFinishWithDocument or onWebServiceCallerError, which fill requestStatus before calling
 * the listener. setDelegate must be called before execute, or the result is dropped.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.RequestResult;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.WebServiceCaller;

import org.w3c.dom.Document;

public class UserActionAddRemFavService
        implements WebServiceCaller.WebServiceCallerDelegate
{
    public enum Action
    {
        Add,
        Remove
    }

    /**
     * Null until a reply or an error arrives; the listener reads it through getRequestStatus.
     */
    private RequestResult requestStatus;

    private WebServiceCaller          serviceCaller;
    private String                    movieId;
    private UserActionAddRemFavListener delegate;
    private Action                    action;

    public RequestResult getRequestStatus()
    {
        return requestStatus;
    }

    public Action getAction()
    {
        return action;
    }

    public UserActionAddRemFavService(String movieId, Action action)
    {
        this.movieId = movieId;
        this.action = action;
    }

    public void setDelegate(UserActionAddRemFavListener delegate)
    {
        this.delegate = delegate;
    }

    /**
     * The action picks the criteria prefix, and the movie ID is appended directly: Add with movie
     * "42" sends sCriteria=fava:42, and Remove sends sCriteria=favr:42.
     */
    public void execute()
    {
        String criteria = null;

        if (action == Action.Add)
        {
            criteria = "sCriteria=fava:";
        } else if (action == Action.Remove)
        {
            criteria = "sCriteria=favr:";
        }

        serviceCaller = new WebServiceCaller(Configuration.getBackendConfig().serverUrl + "/UserAction", "sUserEmail="
                + Utils.encode(Session.getInstance().getUserAccount()) + "&sPassword=" + Utils.encode(Session.getInstance().getPassword()) + "&" + criteria + movieId + "&sDeviceInfo="
                + Utils.encode(Device.getDeviceID()) + "&sFormat=xml&sCountryCode=" + Session.getInstance().getCountry()
                + "&sLanguage=" + Session.getInstance().getLanguage());

        // The delegate is set before the call starts so that both callbacks reach this object.
        serviceCaller.setDelegate(this);
        serviceCaller.executeInParallel();
    }

    /**
     * With no listener, the reply is not parsed at all. Any exception escaping parseDocument,
     * including one thrown by the listener, is swallowed here.
     */
    @Override
    public void serviceDidFinishWithDocument(Document doc)
    {
        if (delegate != null)
        {
            try
            {
                parseDocument(doc);
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * On a transport error the listener still gets a callback, with a new RequestResult whose
     * status and message are not set here.
     */
    @Override
    public void onWebServiceCallerError()
    {
        if (delegate != null)
        {
            requestStatus = new RequestResult();
            delegate.userActionAddRemFavFinished(this);
        }
    }

    /**
     * If reading "status" or "message" throws, requestStatus keeps whatever was set before the
     * failure. The listener is notified in every case because that call sits after the try.
     */
    private void parseDocument(Document doc)
    {
        try
        {
            requestStatus = new RequestResult();
            requestStatus.setStatus(Utils.GetNodeValue(doc, "status"));
            requestStatus.setMessage(Utils.GetNodeValue(doc, "message"));

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        delegate.userActionAddRemFavFinished(this);
    }

    public interface UserActionAddRemFavListener
    {
        void userActionAddRemFavFinished(UserActionAddRemFavService userActionAddRemFavService);
    }
}
