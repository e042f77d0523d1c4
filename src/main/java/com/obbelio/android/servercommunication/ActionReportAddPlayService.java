/*
 * Reports an ad play: the ad network name is sent as the action and the play session ID as the
 * parameter, both unencoded, and the reply reduces to a status and message.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;

public class ActionReportAddPlayService extends BaseService {

  public ActionReportAddPlayService(String addNetwork, String addPlaySessionId) {
    super();
    setParameters(Configuration.getBackendConfig().serverUrl  + "/Action", "sAction=" + addNetwork + "&sParameter=" + addPlaySessionId + "&sDeviceInfo=" + encode(Device.getDeviceInfo()) + "&sFormat=xml"
        + "&sCountryCode=" + Session.getInstance().getCountry() + "&sLanguage=" + Session.getInstance().getLanguage());
  }

}
