/*
 * Builds the request that stores the user's rating for a movie through the backend's
 * UserSocialAction endpoint.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;

public class RateMovieSetService
    extends BaseService
{
    public RateMovieSetService(String movieId, int rating)
    {
        // The rating is folded into the criteria value, so a rating of 4 sends
        // sCriteria=rateset:4.
        setParameters(Configuration.getBackendConfig().serverUrl + "/UserSocialAction", "sUserEmail="
                + encode(Session.getInstance().getUserAccount()) + "&sPassword=" + encode(Session.getInstance().getPassword()) + "&sMovieId=" + encode(movieId) + "&sCriteria="
                + "rateset:" + rating + "&sMessage=&sDeviceInfo="
                + encode(Device.getDeviceInfo()) + "&sFormat=xml&sCountryCode=" + Session.getInstance().getCountry()
                + "&sLanguage=" + Session.getInstance().getLanguage());
    }
}
