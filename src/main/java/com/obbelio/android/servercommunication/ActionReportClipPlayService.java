/*
 * Reports a trailer play for a clip ID, optionally tied to a play session.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;

public class ActionReportClipPlayService extends BaseService{

  public ActionReportClipPlayService(String id)
  {
    this(id, null);
  }

  public ActionReportClipPlayService(String id, String sessionId)
  {
    super();

    // With a session the parameter is the ID, an encoded pipe, then the session, e.g. 7%7Cabc for
    // ID 7 and session abc; otherwise only the ID is sent.
    if (sessionId != null)
    {
      id = id + encode("|") + sessionId;
    }

    setParameters(Configuration.getBackendConfig().serverUrl  + "/Action", "sAction=trailerplay&sParameter=" + id + "&sDeviceInfo=" + encode(Device.getDeviceInfo()) + "&sFormat=xml"
        + "&sCountryCode=" + Session.getInstance().getCountry() + "&sLanguage=" + Session.getInstance().getLanguage());
  }

}
