/*
 * Asks the backend's UserSocialAction endpoint for the user's rating of one movie. callService
 * launches the request, and ObbelioWebService hands the parsed XML reply to parseDocument. That
 * method stores the rating and then notifies the listener, so getRating and isRated are only
 * meaningful after onServiceFinished has fired.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.servercommunication.utils.ObbelioWebService;

import org.w3c.dom.Document;

public class RateMovieGetService
    extends ObbelioWebService<RateMovieGetService>
{
    private String   movieId;
    private int      rating;

    public RateMovieGetService(String movieId)
    {
        this.movieId = movieId;
    }

    @Override
    public void callService()
    {
        // The criteria "rateget" with an empty sMessage selects a rating lookup, not a rating
        // update.
        launchCaller(Configuration.getBackendConfig().serverUrl + "/UserSocialAction", "sUserEmail="
                + encode(Session.getInstance().getUserAccount()) + "&sPassword=" + encode(Session.getInstance().getPassword()) + "&sMovieId=" + encode(movieId) + "&sCriteria=rateget&sMessage=&sDeviceInfo="
                + encode(Device.getDeviceInfo()) + "&sFormat=xml&sCountryCode=" + Session.getInstance().getCountry()
                + "&sLanguage=" + Session.getInstance().getLanguage());
    }

    @Override
    protected void parseDocument(Document doc)
    {
        try
        {
            // Takes the text of the first "data" element. A missing element or non-numeric text
            // throws, and the catch reports that to the listener as a failure with code 0.
            rating = Integer.parseInt(doc.getElementsByTagName("data").item(0).getTextContent());
            listener.onServiceFinished(this);
        } catch (Exception e)
        {
            listener.onServiceFailed(this, 0, e.toString());
        }
    }

    public int getRating()
    {
        return rating;
    }

    /**
     * A reply of -1 marks a movie the user has not rated.
     */
    public boolean isRated()
    {
        return rating != -1;
    }
}
