/*
 * Asks the backend's UserAction endpoint whether a movie is among the user's favourites.
 * callService sends the "favg" request in parallel with this object as the WebServiceCaller
 * delegate. The reply is parsed into a boolean that goes to the listener; both a failed call and
 * an unreadable reply arrive as false.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.WebServiceCaller;

import org.w3c.dom.Document;

public class UserActionCheckFavoriteService
        implements WebServiceCaller.WebServiceCallerDelegate
{

    private UserActionCheckFavoriteService isFavorite;

    private WebServiceCaller                       serviceCaller;
    private String                                 movieId;
    private UserActionCheckFavoriteServiceListener delegate;

    public UserActionCheckFavoriteService getIsFavorite()
    {
        return isFavorite;
    }

    public UserActionCheckFavoriteService(String movieId)
    {
        this.movieId = movieId;
    }

    public void setDelegate(UserActionCheckFavoriteServiceListener delegate)
    {
        this.delegate = delegate;
    }

    /**
     * The movie ID is appended directly to the criteria, so movie "42" sends sCriteria=favg:42.
     */
    public void callService()
    {
        serviceCaller = new WebServiceCaller(Configuration.getBackendConfig().serverUrl + "/UserAction", "sUserEmail="
                + Utils.encode(Session.getInstance().getUserAccount()) + "&sPassword=" + Utils.encode(Session.getInstance().getPassword()) +  "&sCriteria=favg:" + movieId + "&sDeviceInfo="
                + Utils.encode(Device.getDeviceID()) + "&sFormat=xml&sCountryCode=" + Session.getInstance().getCountry()
                + "&sLanguage=" + Session.getInstance().getLanguage());

        serviceCaller.setDelegate(this);
        serviceCaller.executeInParallel();
    }

    /**
     * The reply is parsed whether or not a listener is set, and any exception escaping
     * parseDocument is swallowed.
     */
    @Override
    public void serviceDidFinishWithDocument(Document doc)
    {
        try
        {
            parseDocument(doc);
        } catch (Exception e)
        {
        }
    }

    /**
     * A transport error is reported as false, so the listener gets the same value as for a movie
     * that is not a favourite.
     */
    @Override
    public void onWebServiceCallerError()
    {
        if (delegate != null)
        {
            delegate.userActionCheckFavFinished(false);
        }
    }

    /**
     * isFav starts false and keeps that value if reading or converting the "fav" node throws. The
     * listener then receives false.
     */
    private void parseDocument(Document doc)
    {
        boolean isFav = false;
        try
        {
            isFav = Utils.toBoolean(Utils.GetNodeValue(doc, "fav"));
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        if (delegate != null)
        {
            delegate.userActionCheckFavFinished(isFav);
        }
    }

    public interface UserActionCheckFavoriteServiceListener
    {
        void userActionCheckFavFinished(boolean isFavorite);
    }
}
