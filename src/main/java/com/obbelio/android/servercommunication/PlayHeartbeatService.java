/*
 * Builds the request for a play-position heartbeat to the backend's PlayHeartbeat endpoint, sent
 * as XML-format form parameters through BaseService.setParameters.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;

public class PlayHeartbeatService
        extends BaseService
{
    public PlayHeartbeatService(String movieID, String videoLanguage, int playPosInMilliSec)
    {
        // The query string carries the session credentials, the movie, its language, the position
        // in milliseconds and the device identity; the credential and device values go through
        // encode, while the movie ID and language are appended as given.
        setParameters(Configuration.getBackendConfig().serverUrl + "/PlayHeartbeat", "sUserEmail=" + encode(Session.getInstance().getUserAccount()) + "&sPassword=" + encode(Session.getInstance().getPassword()) + "&sMovieId=" + movieID + "&sVideoLanguage=" +
                videoLanguage + "&sPlayPosition=" + playPosInMilliSec + "&sFormat=xml&sDeviceManufacturer=" + encode(Device.getManufacturer()) + "&sDeviceType=" + encode(Device.getDeviceType()) + "&sDeviceId=" + encode(Device.getDeviceID()) + "&sCountryCode=" + Session.getInstance().getCountry()  + "&sLanguage=" + Session.getInstance().getLanguage());
    }

}
